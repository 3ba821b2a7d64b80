package com.elnoren.chatting

/**
 * Clears the joining flag before passing the result on
 */
class ResettingCallback(private val callback: ChatService.ChatCallback2) : ChatService.ChatCallback2 {

    /**
     * The flag is cleared before the wrapped callback runs, so a callback that joins again sees it
     * cleared.
     */
    override fun onJoinSuccess() {
        ChatService.setJoining(false)
        callback.onJoinSuccess()
    }

    override fun onJoinError(msg: String) {
        ChatService.setJoining(false)
        callback.onJoinError(msg)
    }
}

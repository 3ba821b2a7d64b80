/*
 * A single shared Runnable that clears ChatService's joining flag whenever it runs.
 */
package com.elnoren.chatting

internal object ServiceStopTask : Runnable {
    override fun run() {
        ChatService.setJoining(false)
    }
}

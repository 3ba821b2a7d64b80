package com.elnoren.chatting.manager

import android.app.Application
import android.content.Context
import android.content.Intent
import com.elnoren.chatting.ChatService
import com.elnoren.chatting.db.EmojiManager
import com.elnoren.common.util.ToastHelper
import com.elnoren.gift.GiftManager

/**
 * Holds the bound [ChatService] instance
 */
object ChatServiceManager {

    /**
     * Holds whether the last bindService call returned true; a disconnection sets it back to
     * false.
     */
    var bound = false
    lateinit var mChatService: ChatService
    lateinit var application: Application
    private var connection: ChatServiceConnection? = null

    /**
     * Initialises gifts and emojis, then binds the chat service; it is moved to the foreground once connected
     */
    fun startService(context: Application) {
        // Gifts and emojis load before binding; the emoji list arrives later through its callback.
        GiftManager.getInstance().init(context.applicationContext)
        EmojiManager.loadEmojiList(context.applicationContext)
        this.application = context
        // True means the bind was started, not that the service is connected; mChatService is set
        // only in the connection callback.
        this.bound = context.bindService(
                Intent(context.applicationContext, ChatService::class.java),
                ForegroundServiceConnection(context),
                Context.BIND_AUTO_CREATE)
    }

    /**
     * Returns the bound chat service, or optionally shows a toast, binds it again and returns null
     */
    fun connect(context: Application, showToast: Boolean): ChatService? {
        // Both checks are needed: bound can be true before onServiceConnected has set mChatService.
        if (bound && ::mChatService.isInitialized) {
            return mChatService
        } else if (showToast) ToastHelper.showErrorToast(context, "服务启动出了点小问题，请稍等~")
        // The service is bound again even without a toast, always through the same connection
        // object, so repeated calls add no further binding.
        bound = context.bindService(
                Intent(context.applicationContext, ChatService::class.java),
                connection ?: ChatServiceConnection(context).also { connection = it },
                Context.BIND_AUTO_CREATE)
        // The caller gets null even when the bind succeeds; the service is used on a later call.
        return null
    }

    /**
     * The bound chat service, set once it is connected
     */
    fun getChatService(): ChatService {
        return mChatService
    }
}

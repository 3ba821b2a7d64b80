/*
 * Lets other modules, through the ARouter path, join a chat room on the bound ChatService. It
 * shows a non-cancelable loading dialog while joining, and ServiceStartCallback closes that dialog
 * and reports the outcome to the JoinCallback.
 */
package com.elnoren.chatting.manager

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.elnoren.chatting.ChatService
import com.elnoren.common.core.api_service.IChatService
import com.elnoren.common.core.api_service.callback.JoinCallback
import com.elnoren.common.core.dialog.LoadingDialog

@Route(path = "/chatting/ApiChatService")
class ChatApiService : IChatService {

    override fun init(context: Context) {}

    override fun enterChat(context: Activity, chatId: String, callback: JoinCallback) {
        // If the service is not yet connected, connect shows a toast and binds again. In that case
        // no dialog is shown and the JoinCallback is not called.
        val service: ChatService? = ChatServiceManager.connect(context.application, true)
        if (service != null) {
            val dialog = LoadingDialog(context)
            dialog.show()
            dialog.setCancelable(false)
            service.joinRoom(context, chatId, ServiceStartCallback(dialog, context, chatId, callback))
        }
    }
}

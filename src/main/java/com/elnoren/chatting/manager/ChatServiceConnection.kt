/*
 * ServiceConnection that ChatServiceManager.connect uses when it binds again. On connect it stores
 * the ChatService and toasts the user to rejoin the room; on disconnect it toasts and clears the
 * bound flag.
 */
package com.elnoren.chatting.manager

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.elnoren.chatting.ChatService
import com.elnoren.common.util.LogUtil
import com.elnoren.common.util.ToastHelper

class ChatServiceConnection(private val application: Application) : ServiceConnection {

    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtil.logMessage("onServiceDisconnected")
        ToastHelper.showErrorToast(application, "启动服务失败")
        // With bound false, the next connect call fails its check and binds the service again.
        ChatServiceManager.bound = false
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // bound is not set here; it keeps the value that bindService returned. The service is not
        // moved to the foreground.
        ChatServiceManager.mChatService = (service as ChatService.ChatBinder).getService()
        ToastHelper.showErrorToast(application, "服务启动成功，请重新加入房间")
    }
}

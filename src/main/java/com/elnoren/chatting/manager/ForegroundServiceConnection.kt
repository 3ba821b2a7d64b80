/*
 * ServiceConnection passed in by ChatServiceManager.startService. Once the service connects, it
 * stores the ChatService instance, promotes it to a foreground service with its notification, and
 * posts a ServiceOpenBean on the default EventBus.
 */
package com.elnoren.chatting.manager

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.elnoren.chatting.ChatService
import com.elnoren.common.bean.event.ServiceOpenBean
import com.elnoren.common.util.LogUtil
import com.elnoren.common.util.ToastHelper
import org.greenrobot.eventbus.EventBus

class ForegroundServiceConnection(private val application: Application) : ServiceConnection {

    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtil.logMessage("onServiceDisconnected")
        ToastHelper.showErrorToast(application, "启动服务失败")
        // Clearing the flag makes the next connect call bind again.
        ChatServiceManager.bound = false
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        ChatServiceManager.mChatService = (service as ChatService.ChatBinder).getService()
        // mChatService must be set first, since startForeground is called on it; 22222 is the
        // notification id.
        ChatServiceManager.mChatService.startForeground(22222, ChatServiceManager.mChatService.buildNotification())
        // Posted last, so subscribers find mChatService already set and running in the foreground.
        EventBus.getDefault().post(ServiceOpenBean())
    }
}

package com.elnoren.common.core.api_service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.elnoren.common.core.api_service.callback.JoinCallback

/**
 * 聊天模块对外提供的服务（ARouter）
 */
interface IChatService : IProvider {
    fun enterChat(context: Activity, chatId: String, callback: JoinCallback)
}

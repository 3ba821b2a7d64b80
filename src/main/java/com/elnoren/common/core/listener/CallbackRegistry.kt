package com.elnoren.common.core.listener

import android.app.Application
import com.elnoren.common.bean.event.LoginEvent
import org.greenrobot.eventbus.EventBus

/**
 * 登录结果的分发
 */
object CallbackRegistry {
    private var application: Application? = null

    fun register(app: Application) {
        application = app
    }

    /**
     * IM 登录完成后通知订阅者（应用注册之后）
     */
    fun dispatch() {
        // Before register() is called, nothing is posted and no subscriber hears of the login.
        if (application != null) {
            EventBus.getDefault().post(LoginEvent(true))
        }
    }

    interface ResultListener {
        fun onFinish()
        fun onFailure(code: Int, msg: String)
    }
}

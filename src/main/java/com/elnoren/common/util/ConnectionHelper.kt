package com.elnoren.common.util

import com.elnoren.common.core.AppContext

/**
 * 启动页之后：自动登录（未登录时去登录），已登录时上报当天的登录日志
 */
object ConnectionHelper {
    fun start() {
        // The login log is recorded only when autoLogin() returns true.
        if (LoginManager.INSTANCE.autoLogin()) {
            LoginLogHelper.recordDailyLogin(AppContext.get())
        }
    }
}

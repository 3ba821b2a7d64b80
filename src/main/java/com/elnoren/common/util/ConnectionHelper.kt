package com.elnoren.common.util

/**
 * 启动页之后：自动登录（未登录时去登录）
 */
object ConnectionHelper {
    fun start() {
        LoginManager.INSTANCE.autoLogin()
    }
}

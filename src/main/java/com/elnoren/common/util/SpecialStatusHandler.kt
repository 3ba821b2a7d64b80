package com.elnoren.common.util

/**
 * 游客状态（1001）：去登录
 */
object SpecialStatusHandler {
    fun handle() {
        LoginManager.INSTANCE.gotoLogin()
    }
}

package com.elnoren.common.bean.event

/**
 * 登录状态变化
 */
class LoginEvent(val login: Boolean)

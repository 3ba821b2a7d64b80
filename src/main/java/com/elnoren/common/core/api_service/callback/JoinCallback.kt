package com.elnoren.common.core.api_service.callback

/**
 * 进入房间的结果
 */
interface JoinCallback {
    fun onSuccess()
    fun onFailure(msg: String)
}

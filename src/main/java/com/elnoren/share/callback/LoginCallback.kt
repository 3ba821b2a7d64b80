package com.elnoren.share.callback

/**
 * Result of a social login (WeChat, QQ); answered on the main thread.
 */
interface LoginCallback {

    /**
     * Kotlin String parameters, so none of the five may be null.
     */
    fun onSuccess(openId: String, unionId: String, sex: String, userName: String, headImg: String)

    fun onCancel()

    fun onError(msg: String)
}

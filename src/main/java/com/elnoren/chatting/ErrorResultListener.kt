/*
 * Discards finish and failure results, including the failure code and message, from
 * CallbackRegistry.
 */
package com.elnoren.chatting

import com.elnoren.common.core.listener.CallbackRegistry

/**
 * Listener with empty callbacks
 */
class ErrorResultListener : CallbackRegistry.ResultListener {

    override fun onFinish() {}

    override fun onFailure(code: Int, msg: String) {}
}

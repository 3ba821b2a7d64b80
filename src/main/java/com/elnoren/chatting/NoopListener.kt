/*
 * Result listener whose finish and failure callbacks both do nothing.
 */
package com.elnoren.chatting

import com.elnoren.common.core.listener.CallbackRegistry

class NoopListener : CallbackRegistry.ResultListener {

    override fun onFinish() {}

    override fun onFailure(code: Int, msg: String) {}
}

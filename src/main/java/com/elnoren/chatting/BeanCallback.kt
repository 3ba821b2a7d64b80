package com.elnoren.chatting

import com.elnoren.common.bean.BaseBean
import com.elnoren.common.net.Callback

/**
 * Network callback that ignores the response
 */
class BeanCallback : Callback<BaseBean>() {

    /**
     * The cast throws if data is null; the result is then passed to an empty
     * handler.
     */
    override fun onSuccess(code: Int, data: BaseBean?, extra: Int) {
        handleBean(code, data as BaseBean, extra)
    }

    fun handleBean(code: Int, bean: BaseBean, extra: Int) {}

    /**
     * Errors are dropped silently; isAlive always true means results are never skipped.
     */
    override fun onError(msg: String, throwable: Throwable, code: Int) {}

    override fun isAlive(): Boolean {
        return true
    }
}

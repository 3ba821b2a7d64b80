package com.elnoren.chatting

import android.content.Context
import com.elnoren.chatting.bean.UniqueIdBean
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ToastHelper

/**
 * Shows error message when an error is encountered
 */
class UniqueIdCallback(private val context: Context) : Callback<UniqueIdBean>() {

    /**
     * The cast throws if data is null; the handler below is empty.
     */
    override fun onSuccess(code: Int, data: UniqueIdBean?, extra: Int) {
        handleUniqueId(code, data as UniqueIdBean, extra)
    }

    /**
     * Only errors reach the user, as a toast with the given message and the context held here.
     */
    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showErrorToast(context, msg)
    }

    fun handleUniqueId(code: Int, bean: UniqueIdBean, extra: Int) {}

    override fun isAlive(): Boolean {
        return true
    }
}

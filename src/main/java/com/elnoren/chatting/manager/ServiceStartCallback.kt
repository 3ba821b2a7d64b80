/*
 * Adapts ChatService join results to a JoinCallback. Both outcomes dismiss the loading dialog; an
 * error is also shown as a toast on the activity before its message is passed on.
 */
package com.elnoren.chatting.manager

import android.app.Activity
import com.elnoren.chatting.ChatService
import com.elnoren.common.core.api_service.callback.JoinCallback
import com.elnoren.common.core.dialog.LoadingDialog
import com.elnoren.common.util.ToastHelper

class ServiceStartCallback(
        private val dialog: LoadingDialog,
        private val activity: Activity,
        private val chatId: String,
        private val callback: JoinCallback
) : ChatService.ChatCallback2 {

    override fun onJoinSuccess() {
        dialog.dismiss()
        callback.onSuccess()
    }

    override fun onJoinError(msg: String) {
        // The toast comes before the dismiss and the callback, so the user sees the message even
        // if the callback leaves the activity.
        ToastHelper.showErrorToast(activity, msg)
        dialog.dismiss()
        callback.onFailure(msg)
    }
}

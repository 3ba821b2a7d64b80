/*
 * Shows short toasts through MessageToast. All four methods show the same short toast, so the
 * info, warn and error variants differ only by name.
 */
package com.elnoren.common.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.elnoren.common.view.MessageToast

/**
 * Toast
 */
object ToastHelper {

    /**
     * 一般提示
     */
    fun showToast(context: Context, msg: String) {
        // Empty messages are dropped silently, so callers can pass an unset message without
        // showing a blank toast.
        if (!TextUtils.isEmpty(msg))
            MessageToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showInfoToast(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg))
            MessageToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showWarnToast(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg))
            MessageToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showErrorToast(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg))
            MessageToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

}

/*
 * Creates a platform Toast for a message; the caller still has to call show().
 */
package com.elnoren.common.view

import android.content.Context
import android.widget.Toast

object MessageToast {
    fun makeText(context: Context, msg: String, duration: Int): Toast {
        return Toast.makeText(context, msg, duration)
    }
}

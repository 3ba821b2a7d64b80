package com.elnoren.common.core.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.elnoren.common.R

/**
 * 标题、内容和一个确定按钮
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    init {
        // The layout is set in init, so the setters find their views before show().
        setContentView(R.layout.common_dialog_confirm)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setMessage(message: String) {
        findViewById<TextView>(R.id.tv_message).text = message
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_positive).text = text
        // The button does not dismiss the dialog; the listener must do that.
        findViewById<TextView>(R.id.tv_positive).setOnClickListener(listener)
    }
}

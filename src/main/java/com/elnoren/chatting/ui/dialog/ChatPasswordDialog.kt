/*
 * Shows a password prompt that the back key and outside touches cannot close, and hands either the
 * typed text or a cancel click to the caller's listener. Neither button dismisses the dialog here,
 * so each callback receives the dialog itself for the listener to close.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.elnoren.chatting.R

class ChatPasswordDialog(private val context: Context, private val listener: PasswordListener) : Dialog(context, R.style.common_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_chat_password)
        setCancelable(false)

        // The field is read only at click time and passed unchecked, so an empty string can reach
        // the listener.
        findViewById<TextView>(R.id.tv_right).setOnClickListener { listener.onPasswordEntered(this@ChatPasswordDialog, findViewById<EditText>(R.id.chat_password_et).text.toString()) }
        findViewById<TextView>(R.id.tv_left).setOnClickListener { listener.onCancel(this@ChatPasswordDialog) }
    }

    interface PasswordListener {
        fun onPasswordEntered(dialog: ChatPasswordDialog?, password: String?)
        fun onCancel(dialog: ChatPasswordDialog?)
    }
}

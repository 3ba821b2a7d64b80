/*
 * Closes the given ConfirmDialog on any click; the clicked view is ignored.
 */
package com.elnoren.chatting

import android.view.View
import com.elnoren.common.core.dialog.ConfirmDialog

/**
 * Dismisses the dialog when clicked
 */
internal class ChatDismissListener(private val dialog: ConfirmDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}

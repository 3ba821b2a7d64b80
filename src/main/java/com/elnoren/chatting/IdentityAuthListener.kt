package com.elnoren.chatting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.common.core.dialog.ConfirmDialog

/**
 * Opens the identity authentication page and dismisses the dialog when clicked
 */
internal class IdentityAuthListener(private val dialog: ConfirmDialog) : View.OnClickListener {

    /**
     * Navigates first and then dismisses, so the dialog closes whether or not the route opens a
     * page.
     */
    override fun onClick(v: View) {
        ARouter.getInstance().build("/app/identityAuthentication").navigation()
        dialog.dismiss()
    }
}

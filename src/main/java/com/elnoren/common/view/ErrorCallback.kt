/*
 * A LoadSir status whose view is inflated from the common error layout.
 */
package com.elnoren.common.view

import com.elnoren.common.R
import com.kingja.loadsir.callback.Callback

class ErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.common_callback_error
    }
}

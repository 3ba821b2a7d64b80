/*
 * A LoadSir status whose view is inflated from the common special-status layout.
 */
package com.elnoren.common.view

import com.elnoren.common.R
import com.kingja.loadsir.callback.Callback

class SpecialStatusCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.common_callback_special
    }
}

package com.elnoren.common.util

import android.content.Context

class DensityUtils {
    companion object {
        fun dp2px(context: Context, dpValue: Float): Int {
            // Adding 0.5 rounds to the nearest pixel. At density 2.75, 10 dp is 27.5 + 0.5, which
            // gives 28 px.
            return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}

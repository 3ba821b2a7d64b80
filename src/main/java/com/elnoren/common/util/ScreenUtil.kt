/*
 * Gives the screen width in pixels, read from the display metrics of the given context's
 * resources.
 */
package com.elnoren.common.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
object ScreenUtil{

    fun getScreenWidth(context: Context): Int {
        val dm = getDisplayMetrics(context)
        return dm.widthPixels
    }

    private fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }
}

package com.elnoren.common.util

import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 网络图片加载完成前的占位，加载后画出 drawable
 */
class UrlDrawable : BitmapDrawable() {
    var drawable: Drawable? = null

    override fun draw(canvas: Canvas) {
        // Draws nothing until drawable is set; the caller must set the bounds of that drawable.
        drawable?.draw(canvas)
    }
}

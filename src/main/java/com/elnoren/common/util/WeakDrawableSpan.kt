/*
 * An ImageSpan that draws its drawable vertically centred in the line and holds it through a
 * WeakReference. When that reference has been cleared, it fetches the drawable again from
 * getDrawable. getSize sets the line's font metrics around the drawable's height, and draw centres
 * the image between the line's top and bottom.
 */
package com.elnoren.common.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

//复写于 ImageSpan

//通过弱引用，对图片进行引用
class WeakDrawableSpan(drawable: Drawable?) : ImageSpan(drawable) {
    private var mDrawableRef: WeakReference<Drawable>? = null


    override fun draw(canvas: Canvas?, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint?) {
        // 没有图片时只显示文字
        val b: Drawable = cachedDrawable ?: return canvas!!.drawText(text!!, start, end, x, y.toFloat(), paint!!)
        canvas?.save()
        //下面通常是通过获得TextView的绘制坐标来确定drawable的坐标以实现居中的目的
        val transY = (bottom - top - b.bounds.bottom) / 2 + top
        canvas?.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas?.restore()
    }


    // 计算对应的图片显示的大小
    override fun getSize(paint: Paint?, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        //通过调用父类方法，获得ImageSpan的Drawable
        val d: Drawable = drawable ?: return paint!!.measureText(text, start, end).toInt()
        //通过这种位置获得Drawable的边界
        var rect: Rect = d.bounds
        if (fm != null) {
            //获得drawable的高度
            val h = rect.height()
            //paint.getFontMetricsInt()
            val font = paint?.fontMetricsInt
            //x-height，取paint里面的高度，翻译成xml可以看做行高
            val fontHeight: Int = font!!.bottom - font.top
            // Spreads the drawable's height around the baseline: h 40 and a font height of 20 give
            // dtop 15 and dbottom 25, so ascent -25 and descent 15 span the 40 pixels.
            val dtop = h / 2 - fontHeight / 4
            val dbottom = h / 2 + fontHeight / 4
            //设置上下文的fontmtri.
            fm.ascent = -dbottom
            fm.top = fm.ascent
            fm.bottom = dtop
            fm.descent = fm.bottom
        }
        return rect.right
    }


    private val cachedDrawable: Drawable?
        private get() {
            var drawable: Drawable? = null
            if (mDrawableRef != null) {
                drawable = mDrawableRef!!.get()
            }
            if (drawable == null) {
                drawable = getDrawable()
                mDrawableRef = WeakReference(drawable)
            }
            return drawable
        }

}

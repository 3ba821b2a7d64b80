/*
 * Loads a network image into a TextView's text. loadUrl returns a placeholder drawable at once and
 * starts an AsyncTask that fetches a bitmap in the background. When the task finishes on the UI
 * thread, the bitmap is wrapped and scaled to keep its aspect ratio at the fixed height size. It
 * is then put into the placeholder, and the TextView's text is reassigned so it lays out again.
 */
package com.elnoren.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.widget.TextView
import com.elnoren.common.R
import com.elnoren.common.core.ImageLoader

// 加载网络图片
class UrlDrawableLoader(private val mTextView: TextView, private val mContext: Context, private val size: Int) {
    fun loadUrl(url: String): Drawable {
        val result = UrlDrawable()
        // Starts as a size by size square, so the text can lay out before the image arrives.
        result.setBounds(0, 0, size, size)
        val task = ImageLoadTask(mContext, url, result)
        task.execute(mTextView)
        return result
    }

    inner class ImageLoadTask(private val context: Context, private val source: String, private val urlDrawable: UrlDrawable) : AsyncTask<TextView, Void, Bitmap>() {
        private var textView: TextView? = null

        /**
         * doInBackground(Params... params)
         * 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
         * 此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。在执行过程中可以调用
         * publicProgress(Progress... values)来更新进度信息。
         */
        override fun doInBackground(vararg params: TextView): Bitmap? {
            return loadBitmap(*params)
        }

        /**
         * onPostExecute(Result result)
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户.
         */
        override fun onPostExecute(bitmap: Bitmap) {
            applyBitmap(bitmap)
        }

        /**
         * 向URL 发起请求，获取图片
         */
        protected fun loadBitmap(vararg params: TextView): Bitmap? {
            // Keeps the TextView passed to execute, so applyBitmap can refresh it.
            textView = params[0]
            try {
                return ImageLoader.with(context).asBitmap().load(source).placeholder(R.drawable.common_default).into(size, size).get()
            } catch (ex: Exception) {
                // Any load failure yields the bundled default image, so a failed load still shows
                // the default picture.
                return BitmapFactory.decodeResource(context.resources, R.drawable.common_default)

            }
        }

        /**
         *  计算图片的缩放值
         */
        protected fun applyBitmap(bitmap: Bitmap) {
            try {
                val sizefactor = bitmap.width * 1.0f / bitmap.height
                val b = BitmapDrawable(context.resources, bitmap)
                // Height stays at size and width follows the aspect ratio: a 200x100 bitmap with
                // size 48 gives a factor of 2.0 and bounds of 96 by 48.
                b.setBounds(0, 0, (size * sizefactor).toInt(),
                        size)
                urlDrawable.setBounds(0, 0, (size * sizefactor).toInt(),
                        size)
                urlDrawable.drawable = b
                // The holder is redrawn and the TextView's text set again, since the text was laid
                // out with the placeholder bounds and must be laid out anew with the image's width.
                urlDrawable.invalidateSelf()
                textView!!.text = textView!!.text

            } catch (ex: Exception) {
            }

        }
    }
}

/*
 * Puts a view under LoadSir management and switches which status layout covers it by integer code.
 * StatusConvertor maps each code to a callback class, and each show method picks a code, then
 * hands a Transport that fills the shown layout's views with text, images or click listeners.
 * registerLoad must run before any other method, since all of them use the stored LoadService.
 * Code 1001 is handled apart: content is shown and SpecialStatusHandler.handle() is called.
 */
package com.elnoren.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadLayout
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kingja.loadsir.core.Transport
import com.elnoren.common.R
import com.elnoren.common.view.EmptyCallback
import com.elnoren.common.view.ErrorCallback
import com.elnoren.common.view.LoadingCallback
import com.elnoren.common.view.RetryCallback
import com.elnoren.common.view.SpecialStatusCallback

class LoadStatusHelper {
    /**
     * Set by registerLoad and null until then.
     */
    private var loadService: LoadService<Any>? = null

    fun registerLoad(view: View): LoadLayout {
        // The reload listener does nothing, so taps on a status layout act only through listeners
        // that the transports attach.
        loadService = LoadSir.getDefault().register(view, EmptyReloadListener, StatusConvertor)
        // Loading is the first state shown, and the returned LoadLayout wraps the registered view.
        loadService!!.showCallback(LoadingCallback::class.java)
        return loadService!!.loadLayout
    }

    /**
     * 按状态码切换显示状态，1001 时显示内容并交给 SpecialStatusHandler 处理
     */
    @SuppressLint("WrongConstant")
    fun showState(status: Int) {
        // Only this method checks for a missing registration; it logs and returns instead of
        // switching.
        if (loadService == null) {
            LogUtil.logMessage("使用多状态管理，先注册registerLoad")
            return
        }
        // Although StatusConvertor maps 1001, it is not passed on; content is shown through code 0
        // instead.
        if (status == 1001) {
            loadService!!.showWithConvertor(0)
            SpecialStatusHandler.handle()
            return
        }
        loadService!!.showWithConvertor(status)
    }

    /**
     * 有异常的提示框
     */
    @SuppressLint("WrongConstant")
    fun showErrorWithClick(status: Int, listener: View.OnClickListener) {
        if (status == 1001) {
            loadService!!.showWithConvertor(0)
            SpecialStatusHandler.handle()
            return
        }
        // 1000 is not listed in StatusConvertor, so it falls to ErrorCallback, and the listener is
        // then attached to that layout's error_view.
        showState(1000)
        loadService!!.setCallBack(ErrorCallback::class.java, ErrorClickTransport(listener))
    }

    /**
     * 空提示框 需要传入图片
     */
    @SuppressLint("WrongConstant")
    fun showEmptyWithMessage(drawable: Int, content: String) {
        // 501 maps to EmptyCallback; the switch happens first, then the transport fills the empty
        // layout's views.
        showState(501)
        loadService!!.setCallBack(EmptyCallback::class.java, ImageEmptyTransport(drawable, content))
    }
    /**
     * 空提示框 显示两行文字，不显示图片
     */
    @SuppressLint("WrongConstant")
    fun showEmptyWithTwoMessages( content1: String, content2:String) {
        showState(501)
        loadService!!.setCallBack(EmptyCallback::class.java, TwoMessageEmptyTransport(content1,content2))
    }
    /***
     * 显示重试状态并设置重试点击监听
     *
     */
    @SuppressLint("WrongConstant")
    fun showRetryState(listener: View.OnClickListener) {
        // 5001 maps to RetryCallback, whose error_view gets the listener.
        showState(5001)
        loadService!!.setCallBack(RetryCallback::class.java, RetryClickTransport(listener))
    }

    object EmptyReloadListener : Callback.OnReloadListener {
        override fun onReload(v: View?) {
        }

    }

    class ImageEmptyTransport( private val imageRes: Int, private val content: String) :
        Transport {
        override fun order(context: Context?, view: View?) {
            view!!.findViewById<ImageView>(R.id.iv_empty).apply {
                // A resource of 0 hides the image, any other shows it. The background is still set
                // to 0.
                visibility = if (imageRes == 0) View.GONE else View.VISIBLE
                setBackgroundResource(imageRes)
            }
            view.findViewById<TextView>(R.id.tv_empty).apply {
                text = content
            }
            // The empty layout is shared with TwoMessageEmptyTransport, which makes this view
            // visible, so it is hidden again here.
            view.findViewById<TextView>(R.id.tv_secondary_msg).visibility = View.GONE
        }

    }
    /**
     * Fills the empty layout with two lines of text and hides the image.
     */
    class TwoMessageEmptyTransport( private val content1: String,private val content2: String) :
        Transport {
        override fun order(context: Context?, view: View?) {

            view!!.findViewById<ImageView>(R.id.iv_empty).apply {
              visibility= View.GONE
            }
            view.findViewById<TextView>(R.id.tv_empty).apply {
                text = content1
            }
            view.findViewById<TextView>(R.id.tv_secondary_msg).apply {
                visibility= View.VISIBLE
            }
            view.findViewById<TextView>(R.id.tv_secondary_msg).apply {
                text = content2
            }
        }

    }


    object StatusConvertor : Convertor<Any> {


        override fun map(obj: Any): Class<out Callback> {
            // Codes must arrive as a Number; any other type throws ClassCastException.
            return toCallbackClass((obj as Number).toInt())

        }

        /**
         * Example: 503 gives LoadingCallback, while 1000 or any other unlisted code gives
         * ErrorCallback.
         */
        fun toCallbackClass(status: Int): Class<out Callback> {
            return when (status) {
                501 -> EmptyCallback::class.java
                503 -> LoadingCallback::class.java
                5001 -> RetryCallback::class.java
                1001->SpecialStatusCallback::class.java
                0 -> SuccessCallback::class.java
                else -> ErrorCallback::class.java
            }

        }


    }    /**
     * 错误监听
     */
    class RetryClickTransport(private val listener: View.OnClickListener?) : Transport {
        override fun order(context: Context?, view: View?) {
            // A null listener removes the earlier one.
            view!!.findViewById<TextView>(R.id.error_view).setOnClickListener(listener)
        }
    }

    /**
     * 错误监听
     */
    class ErrorClickTransport(private val listener: View.OnClickListener?) : Transport {
        override fun order(context: Context?, view: View?) {
            // Same wiring as RetryClickTransport, but on the error layout's view.
            view!!.findViewById<TextView>(R.id.error_view).setOnClickListener(listener)
        }
    }
}

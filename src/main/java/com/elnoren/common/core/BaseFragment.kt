package com.elnoren.common.core

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 布局取自 getLayoutId()，创建后交给 initView(view)
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        // initView runs before onCreateView returns, so getView() is still null there; use the
        // view passed in.
        initView(view)
        return view
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    /**
     * 网络回调只在页面还在时处理结果
     */
    fun isFragmentAlive(): Boolean {
        return isAdded && !isDetached
    }

    fun getFragmentContext(): Context {
        // Throws once the fragment is detached. Check isFragmentAlive() first in network
        // callbacks.
        return context!!
    }
}

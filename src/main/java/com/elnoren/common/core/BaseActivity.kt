package com.elnoren.common.core

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * 布局取自 getLayoutId()，之后调用 init()
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // init() runs after setContentView, so views of the layout can be found there.
        init()
    }

    abstract fun getLayoutId(): Int

    abstract fun init()
}

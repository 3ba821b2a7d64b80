package com.elnoren.common.core

import android.app.Application
import android.content.Context

/**
 * 全局 Context，在 Application.onCreate 中初始化
 */
object AppContext {
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    /**
     * Throws UninitializedPropertyAccessException if called before init().
     */
    fun get(): Context {
        return application
    }
}

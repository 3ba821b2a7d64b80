/*
 * Hands the application to MobSDK.init so the sharing SDK starts.
 */
package com.elnoren.share.social

import android.app.Application

import com.mob.MobSDK

object MobInitializer {

    fun init(context: Application) {
        MobSDK.init(context)
    }
}

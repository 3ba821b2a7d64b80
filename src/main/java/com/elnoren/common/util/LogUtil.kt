/*
 * Routes app logging through the Logger library; initLogger must run first so messages reach
 * Android's log.
 */
package com.elnoren.common.util

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

object LogUtil {

    fun initLogger() {
        Logger.addLogAdapter(AndroidLogAdapter())
    }

    fun logObject(obj:Any?) {
        Logger.d(obj)
    }

    fun logMessage(message:String, vararg args:Any?) {
        Logger.e(null,message,*args)
    }


}

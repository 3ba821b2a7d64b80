package com.elnoren.common.util

import com.orhanobut.logger.a_2
import com.orhanobut.logger.f

object LogUtil {

    /**
     * Must run before logObject or logMessage produce output.
     */
    fun initLogger() {
        f.a(a_2())
    }

    fun logObject(obj:Any?) {
        f.a(obj)
    }

    fun logMessage(message:String, vararg args:Any?) {
        // The null first argument selects the message-with-arguments overload.
        f.a(null,message,*args)
    }


}

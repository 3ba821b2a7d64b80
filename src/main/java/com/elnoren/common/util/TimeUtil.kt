package com.elnoren.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * 毫秒 -> yyyy-MM-dd
     */
    fun formatDate(millis: Long): String {
        // A new formatter is built on each call, and the date is shown in the device's time zone.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))
    }
}

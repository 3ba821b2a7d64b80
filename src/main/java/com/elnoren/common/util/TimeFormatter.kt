package com.elnoren.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /**
     * 秒 -> yyyy-MM-dd HH:mm（私聊消息时间）
     */
    @JvmStatic
    fun format(time: Long): String {
        // Seconds are multiplied by 1000 and shown in the device's time zone. A new
        // SimpleDateFormat is built on each call, because one instance must not be shared across
        // threads.
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time * 1000))
    }
}

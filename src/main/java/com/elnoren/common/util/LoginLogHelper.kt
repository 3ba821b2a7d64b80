/*
 * Posts at most one login log per formatted date, and only while a login token is stored.
 */
package com.elnoren.common.util

import android.content.Context
import android.text.TextUtils
import com.elnoren.common.net.NetService

object LoginLogHelper {
    // 已登录时每天只上报一次登录日志
    fun recordDailyLogin(context: Context) {
        val day = TimeUtil.formatDate(System.currentTimeMillis())
        val lastLogin = SpHelper.get("config_last_launcher", "")
        if (TextUtils.isEmpty(ConfigStore.getLoginToken())) return
        if (day == lastLogin) return
        NetService.getInstance(context.applicationContext).postLoginLog()
        // The date is stored only after posting, so a logged-out launch does not use up the day.
        SpHelper.put("config_last_launcher", day)
    }
}

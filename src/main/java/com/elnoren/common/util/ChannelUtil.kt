package com.elnoren.common.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名：清单 meta-data UMENG_CHANNEL，没有时为空
 */
object ChannelUtil {
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest has no meta-data at all; "" is returned then.
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }
}

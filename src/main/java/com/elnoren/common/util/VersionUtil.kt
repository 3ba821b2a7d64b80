package com.elnoren.common.util

object VersionUtil {
    fun getVersionCode(): Int {
        return AppVersion.versionCode()
    }
}

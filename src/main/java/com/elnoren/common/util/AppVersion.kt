package com.elnoren.common.util

import com.elnoren.common.core.AppContext

/**
 * 安装的版本号（清单中的 versionCode）
 */
object AppVersion {
    fun versionCode(): Int {
        val context = AppContext.get()
        // Reads this app's own package, which is always installed, so no NameNotFoundException is
        // expected.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}

/*
 * Returns a device identifier: the system ANDROID_ID when present, otherwise a UUID built from
 * hashes of build properties and the serial. That UUID stays the same across calls on one device.
 */
package com.elnoren.common.util

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.elnoren.common.core.AppContext
import java.util.UUID

object DeviceIdHelper {
    /**
     * 获取设备唯一标识
     *
     * @return  设备ID
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        val androidId: String? = Settings.Secure.getString(AppContext.get().contentResolver,
                Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(androidId)) {
            return androidId!!
        }
        val sb = StringBuilder()
        // Appends the last digit of each Build field's length; for example, a BRAND of length 6
        // adds the digit 6.
        sb.append("35")
        sb.append(Build.BOARD.length % 10).append(Build.BRAND.length % 10).append(Build.CPU_ABI.length
                % 10).append(Build.DEVICE.length % 10).append(Build.MANUFACTURER.length % 10)
                .append(Build.MODEL.length % 10).append(Build.PRODUCT.length % 10)
        val devIdShort = sb.toString()
        return try {
            val serial = android.os.Build::class.java.getField("SERIAL").get(null).toString()
            return UUID(devIdShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (e: Exception) {
            UUID(devIdShort.hashCode().toLong(), "serial".hashCode().toLong()).toString()
        }
    }
}

/*
 * Adds session, device and time fields to a request's parameters and signs them. The signature is
 * an MD5 over all fields except itself.
 */
package com.elnoren.common.util

import android.support.v4.util.ArrayMap
import com.elnoren.common.core.AppContext
import java.net.URLEncoder

object ParamsEncoder {
    private const val EMPTY = ""
    private var appSecret = "YOUR_APP_SECRET"

    /**
     * Mutates and returns the caller's map and overwrites any keys of the same name. The sign key
     * is added last, so the signature covers every other field, including timestamp (in seconds)
     * and nonceStr.
     */
    fun signRequest(keyMap: ArrayMap<String, String>): Map<String, String> {
        keyMap["token"] = ConfigStore.getLoginToken()
        keyMap["device_id"] = DeviceIdHelper.getDeviceId()
        keyMap["channel"] = ChannelUtil.getChannel(AppContext.get())
        keyMap["version_code"] = "v" + VersionUtil.getVersionCode()
        keyMap["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        keyMap["nonceStr"] = nonce()
        keyMap["sign"] = sign(keyMap)
        return keyMap
    }

    private fun nonce(): String {
        val milli = System.currentTimeMillis()
        val id = DeviceIdHelper.getDeviceId()
        val random = Math.random()
        return EncryptUtil.MD5(milli.toString() + id + random * 1000)
    }

    // MD5 of the key-sorted, URL-encoded query string followed by the app secret
    private fun sign(keyMap: Map<String, String>): String {
        var sign = EMPTY
        val sorted = keyMap.toSortedMap()
        for (key in sorted.keys) {
            // For example, {a=1, b=x y} builds "a=1&b=x+y" before the secret is appended. Keys use
            // case-sensitive String order, and values are trimmed before encoding.
            if (sign != EMPTY) {
                sign += "&"
            }
            sign += key
            sign += "="
            sign += URLEncoder.encode(sorted[key].toString().trim())
        }
        sign += appSecret

        return EncryptUtil.MD5(sign)
    }
}

package com.elnoren.common.util

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * 请求配置地址时用的 SSL 设置（系统默认的证书校验）
 */
object SslHelper {
    fun socketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        // Null key managers, trust managers and random source select the platform defaults.
        context.init(null, null, null)
        return context.socketFactory
    }

    fun hostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }
}

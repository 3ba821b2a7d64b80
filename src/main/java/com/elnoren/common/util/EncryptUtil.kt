package com.elnoren.common.util

import java.security.MessageDigest

object EncryptUtil {
    /**
     * 32 位小写 MD5
     */
    fun MD5(text: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // %02x keeps leading zeros and prints negative bytes as two digits, so the result is
        // always 32 characters.
        return bytes.joinToString("") { String.format("%02x", it) }
    }
}

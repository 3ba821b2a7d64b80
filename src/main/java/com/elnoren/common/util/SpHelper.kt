/*
 * Thin accessors over one private SharedPreferences file named "config", reached through
 * AppContext on every call. Writes use apply(), so the in-memory value updates at once and the
 * disk write happens later.
 */
package com.elnoren.common.util

import android.content.Context
import com.elnoren.common.core.AppContext

object SpHelper {
    fun setString(key: String, value: String) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String): String {
        // Reading a key with a different type than it was stored with throws ClassCastException
        // instead of returning defValue.
        return AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue)
    }

    fun setInt(key: String, value: Int) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        return AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, defValue)
    }

    fun setBoolean(key: String, value: Boolean) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
            .putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defValue)
    }

    /**
     * The put and get overloads pick the typed method from the value's static type. Long has only
     * setLong, with no matching getter or overload.
     */
    fun put(key: String, value: String) {
        setString(key, value)
    }

    fun put(key: String, value: Boolean) {
        setBoolean(key, value)
    }

    fun put(key: String, value: Int) {
        setInt(key, value)
    }

    fun get(key: String, defValue: String): String {
        return getString(key, defValue)
    }

    fun get(key: String, defValue: Boolean): Boolean {
        return getBoolean(key, defValue)
    }

    fun get(key: String, defValue: Int): Int {
        return getInt(key, defValue)
    }

    fun setLong(key: String, value: Long) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(key, value).apply()
    }
}

package com.elnoren.common.util

import android.content.Context
import com.elnoren.common.core.AppContext

object SpHelper {
    fun setString(key: String, value: String) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String): String {
        return AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue)
    }

    fun setInt(key: String, i: Int) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt(key, i).apply()
    }

    fun getInt(key: String, i: Int): Int {
        return AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, i)
    }

    fun setBoolean(key: String, z: Boolean) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
            .putBoolean(key, z).apply()
    }

    fun getBoolean(key: String, z: Boolean): Boolean {
        return AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, z)
    }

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

    fun setLong(key: String, l: Long) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(key, l).apply()
    }
}

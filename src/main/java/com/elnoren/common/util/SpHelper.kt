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

    fun setLong(key: String, l: Long) {
        AppContext.get().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(key, l).apply()
    }
}

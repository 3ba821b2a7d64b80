/*
 * Wraps AppService calls: each method builds a parameter map, passes it through
 * ParamsEncoder.signRequest and enqueues the call, so the answer reaches the given Callback
 * asynchronously. getInstance is synchronized and keeps one instance per process, built from the
 * context passed on first use; contexts passed later are ignored.
 */
package com.elnoren.voice.net

import android.content.Context
import android.support.v4.util.ArrayMap
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.VersionBean
import com.elnoren.common.net.BaseService
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ParamsEncoder
import com.elnoren.voice.bean.ChatListBean

/**
 * Process-wide holder of the AppService proxy, built from the shared BaseService client.
 */
class AppNetService private constructor(context: Context) {
    /**
     * Built once from the Retrofit instance that BaseService shares, so every call uses its base
     * URL and client.
     */
    private val mService = BaseService.getInstance(context).mRetrofit.create(AppService::class.java)

    fun checkVersion(packageName: String, callback: Callback<VersionBean>) {
        val params = ArrayMap<String, String>()
        params["package_name"] = packageName
        mService.checkVersion(ParamsEncoder.signRequest(params)).enqueue(callback)
    }

    fun blackRemove(userId: String, callback: Callback<BaseBean>) {
        val params = ArrayMap<String, String>()
        params["user_id"] = userId
        mService.blackRemove(ParamsEncoder.signRequest(params)).enqueue(callback)
    }

    fun getRoomListByLabel(type: Int, callback: Callback<List<ChatListBean>>) {
        val params = ArrayMap<String, String>()
        // Every parameter value is a String, so type -2 is sent as "-2".
        params["type"] = type.toString()
        mService.getRoomListByLabel(ParamsEncoder.signRequest(params)).enqueue(callback)
    }

    companion object {
        private var sNetService: AppNetService? = null

        /**
         * Synchronized, so two threads cannot both build an instance; the first caller's context
         * is the one kept.
         */
        @Synchronized
        fun getInstance(context: Context): AppNetService {
            if (sNetService == null) {
                sNetService = AppNetService(context)
            }
            return sNetService!!
        }
    }
}

package com.elnoren.common.net

import android.content.Context
import com.elnoren.common.util.ConfigStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 共用的 OkHttp 与 Retrofit，地址取自服务器配置的 main（第一次使用时读取）
 */
class BaseService private constructor() {
    val mHttpClient: OkHttpClient = OkHttpClient.Builder().build()
    /**
     * The base URL is read once, when the first instance is built. Later changes to the
     * configuration do not reach this Retrofit.
     */
    val mRetrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ConfigStore.getImDevelop().main)
            .client(mHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    companion object {
        private var sInstance: BaseService? = null

        @Synchronized
        fun getInstance(context: Context): BaseService {
            if (sInstance == null) {
                sInstance = BaseService()
            }
            return sInstance!!
        }
    }
}

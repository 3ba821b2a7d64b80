/*
 * Retrofit interface for three app endpoints; each is a POST whose signed parameters go in the URL
 * query through @QueryMap, with the answer wrapped in Data.
 */
package com.elnoren.voice.net

import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.VersionBean
import com.elnoren.common.net.Data
import com.elnoren.voice.bean.ChatListBean
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The app's endpoints; every call takes the signed parameter map as query values.
 */
interface AppService {

    @POST("app/version")
    fun checkVersion(@QueryMap params: Map<String, String>): Call<Data<VersionBean>>

    @POST("chat1005/black_remove")
    fun blackRemove(@QueryMap params: Map<String, String>): Call<Data<BaseBean>>

    @POST("chat1001/room_list")
    fun getRoomListByLabel(@QueryMap params: Map<String, String>): Call<Data<List<ChatListBean>>>
}

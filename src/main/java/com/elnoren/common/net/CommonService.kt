package com.elnoren.common.net

import com.elnoren.common.bean.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CommonService {
    /**
     * Unlike the chatting endpoints, these parameters are form-encoded in the request body.
     */
    @FormUrlEncoded
    @POST("user/login_log")
    fun postLoginLog(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>
}

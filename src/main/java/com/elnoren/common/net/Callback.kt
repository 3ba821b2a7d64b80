package com.elnoren.common.net

import retrofit2.Call
import retrofit2.Response

/**
 * 网络回调：只在 isAlive() 时回调；code 0 为成功（extra 为 is_visitor），其它 code 为失败，请求失败时 code 为 -1
 */
abstract class Callback<T> : retrofit2.Callback<Data<T>> {

    abstract fun onSuccess(code: Int, data: T?, extra: Int)

    abstract fun onError(msg: String, throwable: Throwable, code: Int)

    abstract fun isAlive(): Boolean

    override fun onResponse(call: Call<Data<T>>, response: Response<Data<T>>) {
        // When isAlive() is false, neither onSuccess nor onError runs.
        if (!isAlive()) return
        val body = response.body()
        // Retrofit gives no body for non-2xx responses, so the HTTP status code is passed on as
        // code.
        if (body == null) {
            onError(response.message(), Exception(response.message()), response.code())
        } else if (body.code == 0) {
            // On success, extra carries is_visitor; 1001 means a visitor.
            onSuccess(body.code, body.data, body.is_visitor)
        } else {
            val msg = body.msg ?: ""
            onError(msg, Exception(msg), body.code)
        }
    }

    override fun onFailure(call: Call<Data<T>>, t: Throwable) {
        if (!isAlive()) return
        // -1 marks a failed request (network or parsing) and is never a server code.
        onError(t.message ?: "", t, -1)
    }
}

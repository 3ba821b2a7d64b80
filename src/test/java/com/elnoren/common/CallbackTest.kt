package com.elnoren.common

import android.os.Looper
import android.support.v4.util.ArrayMap
import com.elnoren.TestEnv
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.net.BaseService
import com.elnoren.common.net.Callback
import com.elnoren.common.net.Data
import com.elnoren.common.util.ParamsEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Callback<T>: answers only while alive; code 0 is success (extra = is_visitor), others errors. */
@RunWith(RobolectricTestRunner::class)
class CallbackTest {
    interface Probe {
        @FormUrlEncoded
        @POST("user/login_log")
        fun loginLog(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>
    }

    private class Recorder(private val alive: Boolean = true) : Callback<BaseBean>() {
        val answers = ArrayList<String>()

        override fun onSuccess(code: Int, data: BaseBean?, extra: Int) {
            answers.add("success $code $extra")
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            answers.add("error $code $msg")
        }

        override fun isAlive(): Boolean = alive
    }

    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        TestEnv.setUp()
        retrofit = BaseService.getInstance(RuntimeEnvironment.getApplication()).mRetrofit
    }

    private fun send(retrofit: Retrofit, callback: Recorder) {
        retrofit.create(Probe::class.java).loginLog(ParamsEncoder.signRequest(ArrayMap())).enqueue(callback)
    }

    private fun answer(retrofit: Retrofit = this.retrofit): String {
        val callback = Recorder()
        send(retrofit, callback)
        assertTrue(TestEnv.idleUntil { callback.answers.isNotEmpty() })
        return callback.answers.single()
    }

    @Test
    fun codesMapToSuccessOrError() {
        assertEquals("error 401 请先登录", answer())
        TestEnv.login(1)
        assertEquals("success 0 0", answer())
        TestEnv.login(3)
        assertEquals("success 0 1001", answer())
        val closed = retrofit.newBuilder().baseUrl("http://127.0.0.1:1/").build()
        assertTrue(answer(closed).startsWith("error -1 "))
    }

    @Test
    fun deadCallbackHearsNothing() {
        TestEnv.login(1)
        val dead = Recorder(alive = false)
        send(retrofit, dead)
        val alive = Recorder()
        send(retrofit, alive)
        val dispatcher = BaseService.getInstance(RuntimeEnvironment.getApplication()).mHttpClient.dispatcher()
        assertTrue(TestEnv.idleUntil { alive.answers.isNotEmpty() && dispatcher.runningCallsCount() == 0 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), dead.answers)
    }
}

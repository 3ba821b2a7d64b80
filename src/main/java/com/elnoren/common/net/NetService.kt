package com.elnoren.common.net

import android.content.Context
import android.support.v4.util.ArrayMap
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.util.ParamsEncoder

/**
 * common 的接口
 */
class NetService private constructor(context: Context) {
    private val mService: CommonService = BaseService.getInstance(context).mRetrofit.create(CommonService::class.java)

    /**
     * 登录日志，结果不处理
     */
    fun postLoginLog() {
        // isAlive() is always true and both handlers are empty, so the answer is read and then
        // dropped.
        mService.postLoginLog(ParamsEncoder.signRequest(ArrayMap())).enqueue(object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, data: BaseBean?, extra: Int) {}

            override fun onError(msg: String, throwable: Throwable, code: Int) {}

            override fun isAlive(): Boolean {
                return true
            }
        })
    }

    companion object {
        private var sNetService: NetService? = null

        /**
         * One instance per process. Only the first caller's context is used to build it.
         */
        @Synchronized
        fun getInstance(context: Context): NetService {
            if (sNetService == null) {
                sNetService = NetService(context)
            }
            return sNetService!!
        }
    }
}

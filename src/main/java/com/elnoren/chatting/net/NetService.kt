package com.elnoren.chatting.net

import android.content.Context
import android.support.v4.util.ArrayMap
import com.elnoren.chatting.bean.JoinRoomBean
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.EmojiBean
import com.elnoren.common.net.BaseService
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ParamsEncoder

/**
 * Process-wide holder of the [ChattingService] proxy, built from the shared BaseService client.
 */
class NetService private constructor(context: Context) {

    /**
     * The proxy is built once per instance on the shared Retrofit, so its base URL is the one
     * BaseService read at first use.
     */
    private val mService: ChattingService = BaseService.getInstance(context).mRetrofit.create(ChattingService::class.java)

    companion object {
        private var sNetService: NetService? = null

        // Synchronized, so two threads making the first call still get one instance. The context
        // is used only to build that instance, on the first call.
        @Synchronized
        fun getInstance(context: Context): NetService {
            if (sNetService == null) {
                sNetService = NetService(context)
            }
            return sNetService!!
        }
    }

    fun joinRoom(roomId: String, password: String, callback: Callback<JoinRoomBean>) {
        // Each call builds a fresh map, which ParamsEncoder.signRequest then turns into the signed
        // query map.
        val params = ArrayMap<String, String>()
        params["room_id"] = roomId
        // An empty password is sent as an empty value, not left out.
        params["password"] = password
        // enqueue is asynchronous. Retrofit on Android delivers the callback on the main thread.
        mService.joinRoom(ParamsEncoder.signRequest(params)).enqueue(callback)
    }

    fun sendMessage(roomId: String, opt: Int, content: String, callback: Callback<BaseBean>) {
        val params = ArrayMap<String, String>()
        params["room_id"] = roomId
        params["opt"] = opt.toString()
        params["content"] = content
        mService.sendMessage(ParamsEncoder.signRequest(params)).enqueue(callback)
    }

    /**
     * action is 0 to agree and 1 to deny.
     */
    fun replyFriendApply(userId: Int, action: Int, callback: Callback<BaseBean>) {
        val params = ArrayMap<String, String>()
        params["user_id"] = userId.toString()
        // action goes as the text "0" (agree) or "1" (deny).
        params["action"] = action.toString()
        mService.replyFriendApply(ParamsEncoder.signRequest(params)).enqueue(callback)
    }

    fun buyHammer(num: Int, callback: Callback<BaseBean>) {
        val params = ArrayMap<String, String>()
        params["num"] = num.toString()
        mService.buyHammer(ParamsEncoder.signRequest(params)).enqueue(callback)
    }

    fun getEmojiList(callback: Callback<EmojiBean>) {
        // An empty map, so the request carries only the signing parameters.
        mService.getEmojiList(ParamsEncoder.signRequest(ArrayMap())).enqueue(callback)
    }
}

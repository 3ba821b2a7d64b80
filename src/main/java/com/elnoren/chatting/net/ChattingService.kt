package com.elnoren.chatting.net

import com.elnoren.chatting.bean.JoinRoomBean
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.EmojiBean
import com.elnoren.common.net.Data
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The chatting endpoints; every call takes the already signed parameter map as query values.
 */
interface ChattingService {

    /**
     * Although these are POST requests, every parameter goes in the URL query string and the body
     * stays empty.
     */
    @POST("chatting/join_room")
    fun joinRoom(@QueryMap params: Map<String, String>): Call<Data<JoinRoomBean>>

    @POST("chatting/room_message")
    fun sendMessage(@QueryMap params: Map<String, String>): Call<Data<BaseBean>>

    @POST("chatting/friend_apply_reply")
    fun replyFriendApply(@QueryMap params: Map<String, String>): Call<Data<BaseBean>>

    @POST("chatting/buy_hammer")
    fun buyHammer(@QueryMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * Takes no parameters of its own; the map carries only what signing adds.
     */
    @POST("chatting/emoji_list")
    fun getEmojiList(@QueryMap params: Map<String, String>): Call<Data<EmojiBean>>
}

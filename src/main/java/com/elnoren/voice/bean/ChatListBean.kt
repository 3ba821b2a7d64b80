/*
 * One room entry of the home room lists as returned by getRoomListByLabel; only label may be null.
 */
package com.elnoren.voice.bean

/**
 * One room of the home lists
 */
class ChatListBean {
    var chat_room_id: String = ""
    var chat_room_name: String = ""
    var chat_room_icon: String = ""
    var chat_host_nick: String = ""
    var chat_host_gender: Int = 0
    var chat_online_num: Int = 0
    var time: String = ""
    var locked: Int = 0
    var label: String? = null
}

package com.elnoren.chatting.bean

/**
 * The server's answer to joining a room: the room's id, the user's role there (0 none, 1 manager,
 * 2 owner) and the record state (2: the user's microphone is closed).
 */
class JoinRoomBean(var room_id: String = "", var user_role: Int = 0, var record_state: Int = 0)

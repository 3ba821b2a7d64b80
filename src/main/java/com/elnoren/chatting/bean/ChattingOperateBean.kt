package com.elnoren.chatting.bean

/**
 * One entry of the room's operate menu: its title, the icon drawn above it (0 for none) and the
 * type handed to the listener on a tap.
 */
class ChattingOperateBean(var title: String = "", var icon: Int = 0, var type: Int = 0)

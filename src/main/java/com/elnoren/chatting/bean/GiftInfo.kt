package com.elnoren.chatting.bean

/**
 * One gift won from the eggs: its icon, name, price in diamonds and count.
 */
class GiftInfo(var icon: String = "", var name: String = "", var price: Int = 0, var number: Int = 0)

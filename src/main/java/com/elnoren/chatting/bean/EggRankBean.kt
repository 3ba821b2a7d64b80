package com.elnoren.chatting.bean

/**
 * One row of the egg ranking: the user's avatar and nickname and the diamonds won.
 */
class EggRankBean(var face: String = "", var nickname: String = "", var price: Int = 0)

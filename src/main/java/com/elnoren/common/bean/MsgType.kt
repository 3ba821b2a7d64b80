package com.elnoren.common.bean

/**
 * 房间消息类型（MsgBean.opt）
 */
object MsgType {
    /**
     * Values run from 1 to 14 without gaps. 0, MsgBean.opt's default, matches no type.
     */
    const val TEXT_MSG = 1
    const val JOIN_CHAT = 2
    const val GIFT = 3
    const val EMOJI = 4
    const val NOTICE = 5
    const val BAN_USER_WORD = 6
    const val OFFICE_MSG = 7
    const val ROOM_COLLECT = 8
    const val WINNING_MSG = 9
    const val GOLDEN_EGGS_UPGRADE = 10
    const val CLOSE_CHAT = 11
    const val OPEN_CHAT = 12
    const val CLEAR_CHAT = 13
    const val FULL_SERVICE_GIFT = 14
}

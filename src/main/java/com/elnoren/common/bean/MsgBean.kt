package com.elnoren.common.bean

/**
 * 房间消息与全服广播消息
 */
class MsgBean {
    var opt: Int = 0
    var chatId: String = ""
    var roomId: String = ""
    var content: String = ""
    var fromUserInfo: UserInfo = UserInfo()
    var toUserInfo: UserInfo = UserInfo()
    /**
     * Only the gift and emoji parts may be null. The user and room parts default to empty objects.
     */
    var giftBean: Gift? = null
    var emojiBean: Emoji? = null
    var roomInfo: RoomInfo = RoomInfo()

    class Gift {
        var giftIcon: String = ""
        var giftNum: Int = 0
        var giftPrice: Int = 0
    }

    class Emoji {
        var emoji_id: Int = 0
        var emoji_result: Int = 0
    }

    class RoomInfo {
        var roomId: String = ""
        var roomName: String = ""
    }
}

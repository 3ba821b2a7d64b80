package com.elnoren.voice.bean

/**
 * Posted when a home page is selected; the room page of this type reloads
 */
class RoomRefreshBean {
    /**
     * Matches a page's ROOM_TYPE, for example -1 for the hot page.
     */
    var type: Int = 0
}

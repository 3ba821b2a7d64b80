package com.elnoren.chatting.bean.db

/**
 * A track of the music list: id tells tracks apart, musicId is its row in [com.elnoren.chatting.db.MusicDao]
 * (0 when the track is not stored), path is the file played.
 */
class MusicBean(
    var id: Int = 0,
    var musicId: Int = 0,
    var name: String = "",
    var singer: String = "",
    var size: String = "",
    var uploader: String = "",
    var path: String = ""
)

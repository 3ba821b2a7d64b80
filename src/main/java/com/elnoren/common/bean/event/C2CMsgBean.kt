package com.elnoren.common.bean.event

/**
 * 私聊消息（msgType 1 文字，2 图片；time 单位秒）
 */
class C2CMsgBean {
    var msgType: Int = 0
    var sender: String = ""
    var content: String = ""
    var face: String = ""
    /**
     * time is in seconds: TimeFormatter.format multiplies it by 1000.
     */
    var time: Long = 0
    var originalImg: String = ""
    var width: Int = 0
    var height: Int = 0
}

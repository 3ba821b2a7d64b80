package com.elnoren.common.bean

/**
 * 房间表情列表
 */
class EmojiBean(val list: List<Any>)

package com.elnoren.common.bean

/**
 * 本地用户
 */
class LocalUserBean {
    var face: String = ""
}

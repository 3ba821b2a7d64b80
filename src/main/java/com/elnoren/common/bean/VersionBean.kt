package com.elnoren.common.bean

/**
 * 服务器上的最新版本
 */
class VersionBean {
    var code: Int = 0
    var download_url: String = ""
    var status: Int = 0
    var content: String = ""
}

package com.elnoren.common.net

/**
 * 接口返回：code 为 0 时成功，is_visitor 为 1001 时是游客
 */
class Data<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
    /**
     * 0 unless the server sends it. Only 1001 means a visitor.
     */
    var is_visitor: Int = 0
}

package com.elnoren.common.bean

/**
 * IM 相关参数（服务器配置）
 */
class IMDevelopBean {
    var imAccountType: Int = 0
    var imBigGroupID: String = ""
    var imSdkAppId: Int = 0
    /**
     * main becomes Retrofit's base URL in BaseService, so it must be an absolute URL ending in
     * "/".
     */
    var main: String = ""
    var prefix: String = ""
}

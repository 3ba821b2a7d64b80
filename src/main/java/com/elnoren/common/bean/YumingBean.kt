package com.elnoren.common.bean

/**
 * 服务器配置
 */
class YumingBean {
    /**
     * Defaults to an empty IMDevelopBean, so data.main is empty until the configuration is parsed.
     */
    var data: IMDevelopBean = IMDevelopBean()
}

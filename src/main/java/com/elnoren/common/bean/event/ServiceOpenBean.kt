package com.elnoren.common.bean.event

/**
 * 聊天服务已启动
 */
class ServiceOpenBean

package com.elnoren.common.bean.event

/**
 * 私聊会话中的用户
 */
class ConversationBean

package com.elnoren.chatting.bean

/**
 * The answer of a unique-id request; no field of it is read.
 */
class UniqueIdBean

package com.elnoren.common.bean

/**
 * 无数据的接口返回
 */
open class BaseBean

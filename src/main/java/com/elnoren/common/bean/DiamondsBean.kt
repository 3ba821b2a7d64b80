package com.elnoren.common.bean

/**
 * 送礼后的余额
 */
class DiamondsBean : BaseBean()

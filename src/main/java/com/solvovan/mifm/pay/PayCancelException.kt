package com.solvovan.mifm.pay

/**
 * 用户取消支付
 */
class PayCancelException(msg: String) : Exception(msg)

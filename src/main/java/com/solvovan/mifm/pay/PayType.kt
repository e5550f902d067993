package com.solvovan.mifm.pay

/**
 * 支付方式，typeName 为上报服务端的名字
 */
enum class PayType(val typeName: String) {
    ALIPAY("alipay")
}

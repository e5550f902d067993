/*
 * Event carrying the PayInfo of a completed payment, read back through getPayInfo.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.ui.fragment.PayInfo

/**
 * 支付成功事件
 */
class PaySuccessEvent(private val payInfo: PayInfo) {
    fun getPayInfo(): PayInfo = payInfo
}

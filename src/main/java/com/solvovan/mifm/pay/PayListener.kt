package com.solvovan.mifm.pay

import com.solvovan.mifm.ui.fragment.PayInfo

/**
 * 支付结果回调：成功（服务端查单为已支付）、失败（未支付）、用户取消
 */
interface PayListener {
    fun onPaySuccess(type: PayType, payInfo: PayInfo)
    fun onPayFailed(type: PayType, payInfo: PayInfo)
    fun onPayCancel(type: PayType, payInfo: PayInfo)
}

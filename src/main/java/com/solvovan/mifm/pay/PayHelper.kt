/*
 * Offers payment for albums and chapters, reporting each outcome to a PayListener. For Alipay it
 * builds an order request, asks the server for an order via PayViewModule, and runs AliPay with
 * the returned order string. On SDK status "9000" it asks the server to confirm the result by
 * order number. Two loading dialogs cover the ordering and checking stages.
 */
package com.solvovan.mifm.pay

import android.app.Activity
import android.text.TextUtils
import log.util.Logger
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.CheckPayResult
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.data.repositories.PayRepository
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.dialog.LoadingDialog
import com.solvovan.mifm.ui.fragment.PayInfo
import com.solvovan.mifm.viewmodel.PayViewModule
import rx.Observable

/**
 * 对外提供付费服务
 *
 */
class PayHelper(val activity: Activity) {

    /**
     * True when the album is bought or this item is; a null albumInfo falls back to the item flag
     * alone.
     */
    companion object {
        /** 已购买该专辑或该单集 */
        fun hasPurchased(albumInfo: AlbumInfo?, item: PassageItem): Boolean = albumInfo?.is_buy == true || item.is_buy
    }

    /**
     * 开放支付接口
     *
     * @param type 支付方式
     * @param payInfo 支付信息
     *
     */
    fun pay(type: PayType, payInfo: PayInfo, listener: PayListener) {

        // when is used as a statement, so any type without a branch does nothing and the listener
        // is never called.
        when (type) {
            PayType.ALIPAY -> {
                getAliOrderInfo(payInfo, listener)
            }
        }
    }

    private fun getAliOrderInfo(payInfo: PayInfo, listener: PayListener) {

        // 1. 发起请求获取订单号
        val chapterList = arrayListOf<PayRepository.GenerateOrderInfo.Chapter>()

        // Chapters are sent only when feeType equals FeeType.channel_programs.name; otherwise the
        // list stays empty.
        if (payInfo.feeType == FeeType.channel_programs.name) {
            payInfo.buyChapters?.forEach {
                chapterList.add(
                        PayRepository.GenerateOrderInfo.Chapter(
                                it.id,
                                it.name,
                                it.audio_org_id
                        ))
            }
        }

        // item_id exists only on MediaDetailData; any other AlbumInfo sends an empty string.
        val orderInfo = PayRepository.GenerateOrderInfo(
                payInfo.albumInfo.cp_name,
                payInfo.albumInfo.id,
                payInfo.albumInfo.title,
                payInfo.albumInfo.num,
                payInfo.albumInfo.album_org_id,
                (payInfo.albumInfo as? MediaDetailData)?.item_id ?: "",
                PayType.ALIPAY.typeName,
                payInfo.feeType,
                chapterList
        )

        // Set in the first flatMap and read in the second. If the order step fails it stays null,
        // but the second step is then never reached.
        var orderNo: String? = null

        val viewModule = PayViewModule(activity)
        val dialog = LoadingDialog(activity, R.string.order)
        val checkDialog = LoadingDialog(activity, R.string.pay_check)
        // Dismissed either once the order arrives or in the error handler.
        dialog.show()

        viewModule.fetchOrderInfo(orderInfo)
                .flatMap {

                    val data = it.data
                    // Both a code of 1 and a non-empty ali string are required. Otherwise the
                    // chain errors and ends in onPayFailed.
                    if (it.code == 1 && !TextUtils.isEmpty(data?.ali)) {
                        // The flatMap may run off the main thread, so the dismiss is posted. Any
                        // exception from it is logged rather than thrown.
                        activity.runOnUiThread {
                            try {
                                dialog.dismiss()
                            } catch (e: Exception) {
                                Logger.e(e)
                            }
                        }
                        orderNo = data?.order_no
                        AliPay(activity, data?.ali!!, listener).pay()
                    } else {
                        Observable.error<Map<String, String>?>(
                                IllegalArgumentException("get order info error")
                        )
                    }
                }
                .flatMap {
                    // The branch is chosen by the resultStatus string parsed from the SDK map.
                    val payResult = PayResult(it)
                    val resultStatus = payResult.resultStatus
                    when (resultStatus) {
                        "9000" -> {

                            activity.runOnUiThread {
                                checkDialog.show()
                            }

                            // Blocks the current thread for one second before the server check.
                            Thread.sleep(1000)

                            // 通知服务端检查支付结果
                            viewModule.fetchPayResult(orderNo)
                        }
                        "6001" -> {
                            // cancel
                            Observable.error<CheckPayResult>(
                                    PayCancelException("pay cancel")
                            )
                        }
                        else -> {
                            // Any status other than "9000" or "6001" is treated as a failure.
                            Observable.error<CheckPayResult>(
                                    IllegalArgumentException("get order info error")
                            )
                        }
                    }
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe({

                    // The ordering dialog was already dismissed in the first flatMap, so only the
                    // check dialog remains.
                    try {
                        checkDialog.dismiss()
                    } catch (e: Exception) {
                        Logger.e(e)
                    }

                    // Success requires a successful response, non-null data and a state of
                    // "success"; every other case reports failure.
                    if (it.isSuccess && it.data != null) {
                        if ("success" == it.data!!.state) {
                            listener.onPaySuccess(PayType.ALIPAY, payInfo)
                        } else {
                            listener.onPayFailed(PayType.ALIPAY, payInfo)
                        }
                    } else {
                        listener.onPayFailed(PayType.ALIPAY, payInfo)
                    }
                }, {

                    // The error may come from either stage, so both dialogs are dismissed.
                    try {
                        dialog.dismiss()
                        checkDialog.dismiss()
                    } catch (e: Exception) {
                        Logger.e(e)
                    }

                    Logger.e(it)
                    // Only PayCancelException maps to onPayCancel. Order errors, other SDK
                    // statuses and request errors all become onPayFailed.
                    if (it is PayCancelException) {
                        listener.onPayCancel(PayType.ALIPAY, payInfo)
                    } else {
                        listener.onPayFailed(PayType.ALIPAY, payInfo)
                    }
                })
    }
}

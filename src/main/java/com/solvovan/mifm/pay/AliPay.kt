/*
 * Runs one Alipay SDK payment for a signed order string, exposed as an Observable that emits the
 * SDK's result map once and then completes.
 */
package com.solvovan.mifm.pay

import android.app.Activity
import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask
import com.solvovan.mifm.data.api.APIUrl as ApiUrl
import rx.Observable

class AliPay(
        private val activity: Activity,
        private val order: String,
        private val listener: PayListener) : IPay<Map<String, String>?> {

    override fun pay(): Observable<Map<String, String>?> {

        // The SDK environment is set globally before each payment, sandbox or online, depending on
        // ApiUrl.isTest().
        if (ApiUrl.isTest()) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        } else {
            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)
        }

        return Observable.create { subscriber ->
            val alipay = PayTask(activity)
            // payV2 blocks until the payment finishes, and it runs only once the Observable is
            // subscribed.
            val result = alipay.payV2(order, true)
            subscriber.onNext(result)
            subscriber.onCompleted()
        }
    }
}

/*
 * Passes payment calls to the injected PayRepository and returns its Observables unchanged. Order
 * creation and payment-result checks go straight through. Token and purchase-history requests
 * first ask UserAccountManager whether a user is logged in. If no user is logged in, they return
 * an Observable that only signals NeedLoginException and never touch the repository.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.models.jsondata.BuyHistory
import com.solvovan.mifm.data.models.jsondata.CPToken
import com.solvovan.mifm.data.models.jsondata.CheckPayResult
import com.solvovan.mifm.data.models.jsondata.OrderInfo
import com.solvovan.mifm.data.repositories.PayRepository
import rx.Observable

class PayViewModule(context: Context) : BaseViewModel(context) {

    private val repository by injector.instance<PayRepository>()

    fun fetchOrderInfo(body: PayRepository.GenerateOrderInfo): Observable<OrderInfo> {
        return repository.getOrderInfo(body)
    }

    fun fetchPayResult(orderId: String?): Observable<CheckPayResult> {
        return repository.getPayResult(orderId)
    }

    private val userAccountManager by injector.instance<UserAccountManager>()

    fun getToken(cpName: String, getToken: PayRepository.GetToken): Observable<CPToken> {
        // The login check runs when this method is called, not on subscription, so the returned
        // Observable reflects the login state at that moment.
        return if (!userAccountManager.isUserLoggedIn()) {
            Observable.error<CPToken>(NeedLoginException())
        } else {
            repository.getToken(cpName, getToken)
        }
    }

    fun fetchBuyHistory(): Observable<BuyHistory> {
        return if (!userAccountManager.isUserLoggedIn()) {
            Observable.error<BuyHistory>(NeedLoginException())
        } else {
            repository.getBuyHistory()
        }
    }

}

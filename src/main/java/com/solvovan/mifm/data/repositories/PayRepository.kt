/*
 * Implements PayApi by passing every call straight to the PayApi it wraps, with the same arguments
 * and the same Observable returned, so no caching or mapping happens here. It also nests the
 * request-body classes that getOrderInfo and getToken take.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.BuyHistory
import com.solvovan.mifm.data.models.jsondata.CPToken
import com.solvovan.mifm.data.models.jsondata.CheckPayResult
import com.solvovan.mifm.data.models.jsondata.OrderInfo
import com.solvovan.mifm.network.api.PayApi

import rx.Observable

class PayRepository(private val service: PayApi) : PayApi {

    override fun getBuyHistory(): Observable<BuyHistory> {
        return service.getBuyHistory()
    }

    override fun getPayResult(orderId: String?): Observable<CheckPayResult> {
        return service.getPayResult(orderId)
    }

    override fun getOrderInfo( body: GenerateOrderInfo): Observable<OrderInfo> {
        return service.getOrderInfo( body)
    }

    override fun getToken(cpName: String, body: GetToken): Observable<CPToken> {
        return service.getToken(cpName, body)
    }

    /**
     * Request body for getOrderInfo, with all fields passed as Strings; chapters is nullable, so a
     * body may carry no chapter list.
     */
    class GenerateOrderInfo(
        val cp_name: String,
        val album_id: String,
        val album_name: String,
        val chapter_num: String,
        val album_org_id: String,
        val item_id: String,
        val pay_type: String,
        val fee_type: String,
        val chapters: ArrayList<Chapter>?
    ) {
        class Chapter(var id: String , var name: String, var audio_org_id: String)
    }

    /**
     * GetToken declares no properties; it is only the body type for getToken.
     */
    class GetToken

}

package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.BuyHistory
import com.solvovan.mifm.data.models.jsondata.CPToken
import com.solvovan.mifm.data.models.jsondata.CheckPayResult
import com.solvovan.mifm.data.models.jsondata.OrderInfo
import com.solvovan.mifm.data.repositories.PayRepository

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * @Description: 支付相关接口
 */
interface PayApi {

    /*获取订单*/
    @POST("/mifm/v1/pay/order")
    fun getOrderInfo(@Body data: PayRepository.GenerateOrderInfo): Observable<OrderInfo>

    /*获取cp方token*/
    @POST("/mifm/v1/cptoken")
    fun getToken(@Query("cp") cpName: String, @Body info: PayRepository.GetToken): Observable<CPToken>

    /*查询支付状态*/
    @GET("/mifm/v1/pay/check")
    fun getPayResult(@Query("order_id") orderId: String?): Observable<CheckPayResult>

    /*获取购买内容 */
    @GET("/mifm/v1/pay/getorder")
    fun getBuyHistory(): Observable<BuyHistory>
}

/*
 * Declares Retrofit POST endpoints that report device and playback statistics, each answering with
 * a StatResult Observable.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.StatResult
import com.solvovan.mifm.data.models.jsondata.StatUv
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import rx.Observable

/**
 * statAv posts a raw string marked text/plain, while statUv sends a StatUv object as its body.
 */
interface StatService {

    /**
     * 电台设备上报
     */
    @POST("/mifm/v1/stat/di")
    fun statUv(@Body body: StatUv): Observable<StatResult>


    /**
     * 电台播放状态上报
     */
    @Headers("Content-Type: text/plain")
    @POST("/mifm/v1/stat/av")
    fun statAv(@Body body: String): Observable<StatResult>
}

/*
 * Declares one Retrofit GET for the rank list, emitted through an RxJava Observable; Kotlin
 * callers that omit rankType send type=all.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.HistoryRecommendResult

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface HistoryService {

    @GET("/mifm/v1/rank/list")
    fun loadHistoryRecommend(@Query("type") rankType: String = "all"): Observable<HistoryRecommendResult>

}

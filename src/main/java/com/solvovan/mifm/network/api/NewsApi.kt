/*
 * Declares the Retrofit GETs for news categories and headline content as RxJava Observables.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface NewsApi {
    @GET("/mifm/v1/news/categories")
    fun getTabs(): Observable<TabList>

    /**
     * Same path as HomeService.getHeadLineData, but cid is a String and no num is sent.
     */
    @GET("/mifm/v1/news/content")
    fun getHeadlineList(@Query("cid") tabId: String): Observable<HeadLineListResult>
}

/*
 * Declares one Retrofit GET that loads a channel's detail by cid as an RxJava Observable; the Int
 * is written as text into the query string.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailResult

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface  RadioChannelDetailApi{

    @GET("/mifm/v1/channel/detail")
    fun getRadioChannelDetail(@Query("cid") tabId: Int): Observable<RadioChannelDetailResult>
}

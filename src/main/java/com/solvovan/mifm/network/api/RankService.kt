/*
 * Declares one Retrofit GET endpoint that fetches a ranked channel list picked by a type string.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.RankListResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface RankService {

    @GET("/mifm/v1/rank/list")
    fun getChannelList(@Query("type") type: String): Observable<RankListResult>
}

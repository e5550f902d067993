/*
 * Declares Retrofit endpoints for the hot search list and for keyword search, both returning
 * RxJava Observables.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.HotSearchResult
import com.solvovan.mifm.data.models.jsondata.SearchResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface SearchService {

    @GET("/mifm/v1/hotsearch")
    fun getHotSearch(): Observable<HotSearchResult>

    /**
     * Results come in pages chosen by page_no.
     */
    @GET("/mifm/v1/search")
    fun search(@Query("query") searchKey: String
               , @Query("page_no") pageNum: Int
    ): Observable<SearchResult>

}

/*
 * Forwards hot-search and paged search requests to the injected SearchService, returning its
 * Observables unchanged.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.HotSearchResult
import com.solvovan.mifm.data.models.jsondata.SearchResult
import com.solvovan.mifm.network.api.SearchService
import retrofit2.http.GET
import retrofit2.http.Query

class SearchRepository(private val service: SearchService) : SearchService{
    @GET("/mifm/v1/hotsearch")
    override fun getHotSearch(): rx.Observable<HotSearchResult> {
        return service.getHotSearch()
    }

    @GET("/mifm/v1/search")
    override fun search(@Query("query") searchKey: String, @Query("page_no") pageNum: Int): rx.Observable<SearchResult> {
        return service.search(searchKey, pageNum)
    }
}

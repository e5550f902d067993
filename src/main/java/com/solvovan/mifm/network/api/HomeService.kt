/*
 * Declares the Retrofit GET endpoints for home blocks, banners, balls, boutique pages,
 * recommendations and channel lists, each returning an RxJava Observable of its parsed result.
 * Every path starts with a slash, so Retrofit resolves it from the base URL's host root.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.BannerResult
import com.solvovan.mifm.data.models.jsondata.ChannelList
import com.solvovan.mifm.data.models.jsondata.ElegantResult
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.data.models.jsondata.HomeBallResult
import com.solvovan.mifm.data.models.jsondata.HomeBlocksResult
import com.solvovan.mifm.data.models.jsondata.RecommendList

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface HomeService {
    @GET("/mifm/v1/home/blocks")
    fun getHomeBlocksData(): Observable<HomeBlocksResult>

    @GET("/mifm/v1/home/banners")
    fun getHomeBannerData(): Observable<BannerResult>

    @GET("/mifm/v1/home/balls")
    fun getHomeBallsData(): Observable<HomeBallResult>

    /**
     * The page number goes out under the query name next, not page.
     */
    @GET("/mifm/v1/home/boutique")
    fun getElegantData(@Query("next") pageNo: Int): Observable<ElegantResult>

    @GET("/mifm/v1/home/recommend")
    fun getRecommendData(): Observable<RecommendList>

    /**
     * The Int parameter named type is sent as next, the same query key the boutique and category
     * list calls use for paging.
     */
    @GET("/mifm/v1/categories/cp")
    fun getCPData(@Query("cp") cp: String, @Query("next") type: Int): Observable<ChannelList>

    /**
     * Kotlin callers that omit num request 100 items; NewsApi declares the same path with a String
     * cid and no num.
     */
    @GET("/mifm/v1/news/content")
    fun getHeadLineData(@Query("cid") tabId: Int, @Query("num") num: Int = 100): Observable<HeadLineListResult>

    /**
     * Parameter names differ from the wire names: sort is sent as tab and source as atype, and all
     * four values are required.
     */
    @GET("/mifm/v1/categories/list")
    fun getChannelList(@Query("cid") cid: String, @Query("tab") sort: String, @Query("atype") source: String, @Query("next") page: Int): Observable<ChannelList>
}

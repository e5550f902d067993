/*
 * Declares Retrofit GET endpoints for radio channel data, each returning an RxJava Observable of
 * the parsed JSON model. The paged calls take the page through the next query parameter.
 * getHeaderTabs and getAllRadioSubs hit the same path but read it as different response types.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.RadioClassifyGridList
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.RadioListResult
import com.solvovan.mifm.data.models.jsondata.RadioTopData
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface RadioService {

    /**
     * 电台分类顶部的标签
     */
    @GET("/mifm/v1/channel/categories")
    fun getHeaderTabs(): Observable<TabList>

    /**
     * 电台首页标签为“热点”和“最新”
     */
    @GET("/mifm/v1/channel/top")
    fun getTopData(@Query("next") page: Int): Observable<RadioTopData>



    /**
     * Lists the channels of one category cid, one page at a time.
     */
    @GET("/mifm/v1/channel/categories/list")
    fun getChannelList(@Query("cid") cid: Int, @Query("next") page: Int): Observable<RadioListResult>

    /**
     * 根据电台ID返回对应的电台
     */
    @GET("/mifm/v1/channel/live")
    fun getCertainChannels(@Query("cids")cids: String): Observable<RadioListResult>

    /**
     * 国家和地区广播
     */
    @GET("/mifm/v1/channel/categories/regions")
    fun getRegionRadios(): Observable<RadioClassifyGridList>

    /**
     * 获取所有的电台分支
     */
    @GET("/mifm/v1/channel/categories")
    fun getAllRadioSubs(): Observable<RadioClassifyGridList>
}

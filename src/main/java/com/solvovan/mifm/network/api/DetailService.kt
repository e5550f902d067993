package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.MediaDetailResult
import com.solvovan.mifm.data.models.jsondata.RecommendDetailList
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface DetailService {

    /**
     * 专辑详情（含第一页章节）
     */
    @GET("/mifm/v1/album/detail")
    fun getMediaDetail(@Query("id") id: String, @Query("order") order: String): Observable<MediaDetailResult>

    /**
     * 专辑章节列表，分页
     */
    @GET("/mifm/v1/album/sections")
    fun getMediaDetailList(@Query("id") id: String, @Query("page") page: Int, @Query("order") order: String): Observable<MediaDetailResult>

    /**
     * 详情页“相关推荐”
     */
    @GET("/mifm/v1/album/recommend")
    fun getMediaRecommendList(@Query("id") id: String, @Query("category_id") categoryId: String): Observable<RecommendDetailList>
}

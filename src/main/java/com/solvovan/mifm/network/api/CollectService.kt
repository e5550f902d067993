package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.CollectData
import com.solvovan.mifm.data.models.jsondata.CollectResult
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * 收藏接口（需登录）：type 为 "album" 或 "channel"
 */
interface CollectService {

    /*收藏专辑或电台*/
    @POST("/mifm/v1/collect/add")
    fun collect(@Query("type") type: String, @Query("id") id: String): Observable<CollectResult>

    /*取消收藏*/
    @POST("/mifm/v1/collect/cancel")
    fun unCollect(@Query("type") type: String, @Query("id") id: String): Observable<CollectResult>

    /*当前用户的收藏列表：albums, channels*/
    @GET("/mifm/v1/collect/list")
    fun getCollectList(): Observable<CollectData>

    /*是否已收藏：data.is_marked*/
    @GET("/mifm/v1/collect/check")
    fun isCollected(@Query("type") type: String, @Query("id") id: String): Observable<CollectResult>
}

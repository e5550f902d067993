/*
 * Declares the app-level Retrofit endpoints for update checks, category tabs, plugin info and
 * feedback, each returned as an RxJava Observable.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.common.CommonUpdateResult
import com.solvovan.mifm.data.models.jsondata.plugins.PluginResult
import com.solvovan.mifm.network.request.FeedBackRequest

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * @Description: app Service
 */
interface MainApi {

    /**
     * An absolute URL makes Retrofit ignore the base URL, so only this call goes to a fixed host;
     * it yields the same PluginResult type as getPluginInfo.
     */
    @GET("http://203.0.113.10/g/fetch_fm_plugin")
    fun getPluginInfoTestData(): Observable<PluginResult>

    @GET("/mifm/v1/update")
    fun appUpdateInfo(@Query("vc") versionCode: Int,
                      @Query("pkg") packageName: String): Observable<CommonUpdateResult>

    @GET("/mifm/v1/categories")
    fun getTabs(@Query("show") show: String): Observable<TabList>

    /**
     * versionCode is a Long here but an Int in appUpdateInfo.
     */
    @GET("/mifm/v1/plugin")
    fun getPluginInfo(@Query("vc") versionCode: Long): Observable<PluginResult>

    /**
     * Retrofit's configured converter serializes the request object into the POST body.
     */
    @POST("/mifm/v1/feedback")
    fun feedback(@Body request: FeedBackRequest): Observable<JSONObject>
}

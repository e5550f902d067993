/*
 * Declares a Retrofit GET endpoint for splash screen info that sends wxh, uid and token as query
 * parameters.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.SplashInfo
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface SplashService {

    @GET("/mifm/v1/splash")
    fun getSplash(@Query("wxh") wxh: String
                  , @Query("uid") uid: String
                  , @Query("token") token: String): Observable<SplashInfo>
}

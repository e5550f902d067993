/*
 * Retrofit interface whose verifyToken issues a GET to the login path, emitting LoginResult.
 */
package com.solvovan.mifm.network.api

import com.solvovan.mifm.data.models.jsondata.LoginResult
import retrofit2.http.GET
import rx.Observable

/**
 * 用户认证
 */
interface AccountService {
    @GET("/mifm/v1/login")
    fun verifyToken(): Observable<LoginResult>
}

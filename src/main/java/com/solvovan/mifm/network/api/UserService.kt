/*
 * Declares Retrofit endpoints to read and update the user profile and avatar. Unlike the
 * Observable services, each returns a Call that the caller must execute or enqueue.
 */
package com.solvovan.mifm.network.api

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo
import com.xiaomi.accountsdk.account.data.XiaomiUserProfile
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserService {
    @GET("/mifm/v1/user/profile")
    fun getProfile(): Call<XiaomiUserCoreInfo>

    @POST("/mifm/v1/user/profile")
    fun updateProfile(@Body profile: XiaomiUserProfile): Call<XiaomiUserCoreInfo>

    /**
     * The caller builds the RequestBody, so it also sets the image's content type.
     */
    @POST("/mifm/v1/user/avatar")
    fun updateAvatar(@Body image: RequestBody): Call<XiaomiUserCoreInfo>
}

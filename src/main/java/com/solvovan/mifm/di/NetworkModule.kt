/*
 * Registers two singletons in a Kodein container: an OkHttpClient and a Retrofit instance built on
 * that client. Both are created lazily on first request, so the client setup needs an "appContext"
 * binding in the same container.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.solvovan.mifm.data.api.APIUrl as ApiUrl
import com.solvovan.mifm.network.converter.ApiServiceProvider
import com.solvovan.mifm.network.interceptor.AuthInterceptor
import com.solvovan.mifm.network.interceptor.CustomHttpLoggingInterceptor
import com.solvovan.mifm.network.interceptor.ErrorHandleInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import java.util.concurrent.TimeUnit

val netModule = Kodein.Module {
    bind<Retrofit>() with singleton {
        // Resolving the client from the container means every Retrofit call shares this one
        // configured client.
        val httpClient: OkHttpClient = instance()
        // Retrofit tries converter factories in the order added, so ApiServiceProvider's converter
        // gets first pick before Gson.
        Retrofit.Builder()
            .client(httpClient)
            .baseUrl(ApiUrl.currentHost)
            .addConverterFactory(ApiServiceProvider.converterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
    }

    bind<OkHttpClient>() with singleton {
        // Interceptors run in order added, so logging sees requests after auth and error handling.
        OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(context = instance("appContext")))
            .addInterceptor(ErrorHandleInterceptor(context = instance("appContext")))
            .addInterceptor(CustomHttpLoggingInterceptor().apply {
                // BODY logs full request and response bodies.
                level = CustomHttpLoggingInterceptor.Level.BODY
            })
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }
}

package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.NewsTabRepository
import com.solvovan.mifm.network.api.NewsApi

object NewsTabRepositoryProvider : (Kodein) -> NewsTabRepository {
    override fun invoke(kodein: Kodein): NewsTabRepository {
        val kodeinNewsTabClosestRetrofit = kodein.kodein.typed
        val retrofitNewsTabApiMi: NewsApi = kodeinNewsTabClosestRetrofit
                .instance(NewsTabRetrofitTypeToken(), null)
                .create(NewsApi::class.java)

        return NewsTabRepository(retrofitNewsTabApiMi)
    }
}

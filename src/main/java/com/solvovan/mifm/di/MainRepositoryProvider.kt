package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.MainRepository
import com.solvovan.mifm.network.api.MainApi

object MainRepositoryProvider : (Kodein) -> MainRepository {
  override fun invoke(kodein: Kodein): MainRepository {
    val kodeinTclosestRetrofit = kodein.kodein.typed
    val retrofitMainApiMi: MainApi = kodeinTclosestRetrofit
        .instance(MainRetrofitTypeToken(), null)
        .create(MainApi::class.java)

    return MainRepository(retrofitMainApiMi, kodeinTclosestRetrofit.instance(HomeContextTypeToken(), "appContext"))
  }
}

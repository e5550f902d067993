package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.PayRepository
import com.solvovan.mifm.network.api.PayApi

object PayRepositoryProvider : (Kodein) -> PayRepository {
  override fun invoke(kodein: Kodein): PayRepository {
    val kodeinTClosestRetrofit = kodein.kodein.typed
    val retrofitPayApiMi: PayApi = kodeinTClosestRetrofit
        .instance(PayRetrofitTypeToken(), null)
        .create(PayApi::class.java)

    return PayRepository(retrofitPayApiMi)
  }
}

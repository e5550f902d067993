package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.RadioTabRepository
import com.solvovan.mifm.network.api.RadioService

object RadioTabRepositoryProvider : (Kodein) -> RadioTabRepository {
  override fun invoke(kodein: Kodein): RadioTabRepository {
    val kodeinClosestRetrofit = kodein.kodein.typed
    val retrofitRadioTabApiMi: RadioService = kodeinClosestRetrofit
        .instance(RadioTabRetrofitTypeToken(), null)
        .create(RadioService::class.java)

    return RadioTabRepository(retrofitRadioTabApiMi)
  }
}

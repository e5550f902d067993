/*
 * Builds a new RadioChannelDetailRepository. It resolves the untagged Retrofit binding through
 * RadioChannelDetailRetrofitTypeToken, then has Retrofit generate a RadioChannelDetailApi proxy
 * for the repository.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.RadioChannelDetailRepository
import com.solvovan.mifm.network.api.RadioChannelDetailApi

object RadioChannelDetailRepositoryProvider : (Kodein) -> RadioChannelDetailRepository {
  override fun invoke(kodein: Kodein): RadioChannelDetailRepository {
    val typed = kodein.kodein.typed
    // A null tag selects the untagged binding, and each invoke creates a new API proxy.
    val radioChannelDetailApi: RadioChannelDetailApi = typed.instance(RadioChannelDetailRetrofitTypeToken(), null).create(
        RadioChannelDetailApi::class.java)

    return RadioChannelDetailRepository(radioChannelDetailApi)
  }
}

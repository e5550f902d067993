/*
 * Builds a new RadioTabRepository around a RadioService proxy, which Retrofit generates from the
 * untagged binding resolved through RadioTabRetrofitTypeToken.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.RadioTabRepository
import com.solvovan.mifm.network.api.RadioService

object RadioTabRepositoryProvider : (Kodein) -> RadioTabRepository {
  override fun invoke(kodein: Kodein): RadioTabRepository {
    val typed = kodein.kodein.typed
    // The null tag means the untagged Retrofit binding is used.
    val radioService: RadioService = typed
        .instance(RadioTabRetrofitTypeToken(), null)
        .create(RadioService::class.java)

    return RadioTabRepository(radioService)
  }
}

/*
 * Builds a new RadioRepository around a RadioService proxy, which Retrofit generates from the
 * untagged binding resolved through RadioRetrofitTypeToken.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.RadioRepository
import com.solvovan.mifm.network.api.RadioService

object RadioRepositoryProvider : (Kodein) -> RadioRepository {
  override fun invoke(kodein: Kodein): RadioRepository {
    val typed = kodein.kodein.typed
    // The null tag means the untagged Retrofit binding is used.
    val radioService: RadioService = typed
        .instance(RadioRetrofitTypeToken(), null)
        .create(RadioService::class.java)

    return RadioRepository(radioService)
  }
}

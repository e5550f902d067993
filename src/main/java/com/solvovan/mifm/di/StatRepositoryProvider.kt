/*
 * Builds a new StatRepository on each call, passing it a StatService proxy that Retrofit generates
 * from the untagged binding resolved through StatRetrofitTypeToken.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.StatRepository
import com.solvovan.mifm.network.api.StatService

object StatRepositoryProvider : (Kodein) -> StatRepository {
  override fun invoke(kodein: Kodein): StatRepository {
    val typed = kodein.kodein.typed
    // A null tag asks Kodein for the untagged Retrofit binding.
    val statService: StatService = typed
        .instance(StatRetrofitTypeToken(), null)
        .create(StatService::class.java)

    return StatRepository(statService)
  }
}

/*
 * Builds a new PayRepository on each call, passing it a PayApi proxy that Retrofit generates from
 * the untagged binding resolved through PayRetrofitTypeToken.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.PayRepository
import com.solvovan.mifm.network.api.PayApi

object PayRepositoryProvider : (Kodein) -> PayRepository {
  override fun invoke(kodein: Kodein): PayRepository {
    val typed = kodein.kodein.typed
    val payApi: PayApi = typed
        .instance(PayRetrofitTypeToken(), null)
        .create(PayApi::class.java)

    return PayRepository(payApi)
  }
}

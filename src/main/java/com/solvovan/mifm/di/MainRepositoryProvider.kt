/*
 * Builds a new MainRepository from a MainApi proxy, which Retrofit generates from the untagged
 * Retrofit binding, and from the binding found through HomeContextTypeToken.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.MainRepository
import com.solvovan.mifm.network.api.MainApi

object MainRepositoryProvider : (Kodein) -> MainRepository {
  override fun invoke(kodein: Kodein): MainRepository {
    val typed = kodein.kodein.typed
    val mainApi: MainApi = typed
        .instance(MainRetrofitTypeToken(), null)
        .create(MainApi::class.java)

    // The second argument is the binding found through HomeContextTypeToken under the "appContext"
    // tag.
    return MainRepository(mainApi, typed.instance(HomeContextTypeToken(), "appContext"))
  }
}

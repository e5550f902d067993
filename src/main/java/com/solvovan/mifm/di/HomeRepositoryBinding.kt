/*
 * Builds a HomeRepository around a HomeService that Retrofit creates from the untagged Retrofit
 * binding found through the type token.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.HomeRepository
import com.solvovan.mifm.network.api.HomeService
import retrofit2.Retrofit

object HomeRepositoryBinding : (Kodein) -> HomeRepository {
    override fun invoke(bind: Kodein): HomeRepository {
        return HomeRepository(bind.kodein.typed.instance(HomeRetrofitTypeToken(), null).create(HomeService::class.java))
    }

    /**
     * Token class naming Retrofit; a new instance is made for each lookup in invoke.
     */
    class HomeRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
}

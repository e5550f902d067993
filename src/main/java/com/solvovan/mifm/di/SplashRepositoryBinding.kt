/*
 * Builds a SplashRepository around a SplashService that Retrofit creates from the untagged
 * Retrofit binding found through the type token.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.SplashRepository
import com.solvovan.mifm.network.api.SplashService
import retrofit2.Retrofit

object SplashRepositoryBinding : (Kodein) -> SplashRepository {
    override fun invoke(bind: Kodein): SplashRepository {
        return SplashRepository(bind.kodein.typed.instance(SplashRetrofitTypeToken(), null).create(SplashService::class.java))
    }

    /**
     * Token class naming Retrofit; a new instance is made for each lookup in invoke.
     */
    class SplashRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
}

/*
 * Builds a DetailRepository around a DetailService that Retrofit generates, using the untagged
 * Retrofit binding found through the type token.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.DetailRepository
import com.solvovan.mifm.network.api.DetailService
import retrofit2.Retrofit

object DetailRepositoryBinding : (Kodein) -> DetailRepository {
    override fun invoke(bind: Kodein): DetailRepository {
        return DetailRepository(bind.kodein.typed.instance(DetailRetrofitTypeToken(), null).create(DetailService::class.java))
    }

    /**
     * Token class naming Retrofit; a new instance is made for each lookup in invoke.
     */
    class DetailRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()

}

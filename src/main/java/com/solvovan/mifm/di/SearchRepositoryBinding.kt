/*
 * Builds a SearchRepository around a SearchService that Retrofit creates from the untagged
 * Retrofit binding found through the type token.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.SearchRepository
import com.solvovan.mifm.network.api.SearchService
import retrofit2.Retrofit

object SearchRepositoryBinding : (Kodein) -> SearchRepository {
    override fun invoke(bind: Kodein): SearchRepository {
        return SearchRepository(bind.kodein.typed.instance(SearchRetrofitTypeToken(), null).create(SearchService::class.java))
    }

    /**
     * Token class naming Retrofit; a new instance is made for each lookup in invoke.
     */
    class SearchRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
}

/*
 * Builds a HistoryRepository around a HistoryService that Retrofit creates, using the Retrofit
 * bound in the container without a tag.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.HistoryRepository
import com.solvovan.mifm.network.api.HistoryService
import retrofit2.Retrofit

object HistoryRepositoryBinding : (Kodein) -> HistoryRepository {
    override fun invoke(bind: Kodein): HistoryRepository {
        return HistoryRepository(bind.kodein.typed.instance(HistoryRetrofitTypeToken(), null).create(HistoryService::class.java))
    }

    /**
     * Subclassing TypeReference keeps Retrofit as the runtime type that the container lookup must
     * match.
     */
    class HistoryRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
}

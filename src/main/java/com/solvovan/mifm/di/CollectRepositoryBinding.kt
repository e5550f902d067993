/*
 * Builds a CollectRepository around a CollectService implementation that Retrofit creates, using
 * the Retrofit bound in the container without a tag.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.CollectRepository
import com.solvovan.mifm.network.api.CollectService
import retrofit2.Retrofit

object CollectRepositoryBinding : (Kodein) -> CollectRepository {
    override fun invoke(bind: Kodein): CollectRepository {
        return CollectRepository(bind.kodein.typed.instance(CollectRetrofitTypeToken(), null).create(CollectService::class.java))
    }

    /**
     * Subclassing TypeReference keeps Retrofit as the runtime type that the container lookup must
     * match.
     */
    class CollectRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
}

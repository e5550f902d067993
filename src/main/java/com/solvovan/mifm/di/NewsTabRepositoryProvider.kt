/*
 * Builds a new NewsTabRepository around a NewsApi proxy, which Retrofit generates from the
 * untagged Retrofit binding resolved through NewsTabRetrofitTypeToken.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.NewsTabRepository
import com.solvovan.mifm.network.api.NewsApi

object NewsTabRepositoryProvider : (Kodein) -> NewsTabRepository {
    override fun invoke(kodein: Kodein): NewsTabRepository {
        val typed = kodein.kodein.typed
        // A null tag selects the untagged Retrofit binding.
        val newsApi: NewsApi = typed
                .instance(NewsTabRetrofitTypeToken(), null)
                .create(NewsApi::class.java)

        return NewsTabRepository(newsApi)
    }
}

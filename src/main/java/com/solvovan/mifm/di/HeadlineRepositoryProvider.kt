/*
 * Builds a new HeadlineRepository on each call, giving it a NewsApi proxy that Retrofit generates
 * from the untagged Retrofit binding resolved through HeadlineRetrofitTypeToken.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.HeadlineRepository
import com.solvovan.mifm.network.api.NewsApi

object HeadlineRepositoryProvider : (Kodein) -> HeadlineRepository {
    override fun invoke(kodein: Kodein): HeadlineRepository {
        val typed = kodein.kodein.typed
        // A null tag asks Kodein for the untagged Retrofit binding.
        val newsApi: NewsApi = typed
                .instance(HeadlineRetrofitTypeToken(), null)
                .create(NewsApi::class.java)

        return HeadlineRepository(newsApi)
    }
}

/*
 * Builds a RankRepository around a RankService created by the untagged Retrofit, which is looked
 * up through ServiceRetrofitTypeToken instead of a token declared in this object.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.RankRepository
import com.solvovan.mifm.network.api.RankService

object RankRepositoryBinding : (Kodein) -> RankRepository {
    override fun invoke(bind: Kodein): RankRepository {
        return RankRepository(bind.kodein.typed.instance(ServiceRetrofitTypeToken(), null).create(RankService::class.java))
    }
}

/*
 * Builds an AccountRepository around an AccountService that Retrofit creates from the container's
 * untagged Retrofit binding, selected because the tag argument is null.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.AccountRepository
import com.solvovan.mifm.network.api.AccountService
import retrofit2.Retrofit

object AccountRepositoryBinding : (Kodein) -> AccountRepository {
    override fun invoke(bind: Kodein): AccountRepository {
        return AccountRepository(bind.kodein.typed.instance(AccountRetrofitTypeToken(), null).create(AccountService::class.java))
    }

    /**
     * Subclassing TypeReference keeps Retrofit as the runtime type that the container lookup must
     * match.
     */
    class AccountRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
}

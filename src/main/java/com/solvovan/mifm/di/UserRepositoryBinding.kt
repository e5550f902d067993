/*
 * Builds a UserRepository around a UserService that Retrofit creates from the untagged Retrofit
 * binding found through the type token.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.UserRepository
import com.solvovan.mifm.network.api.UserService
import retrofit2.Retrofit

object UserRepositoryBinding : (Kodein) -> UserRepository {
    override fun invoke(bind: Kodein): UserRepository {
        return UserRepository(bind.kodein.typed.instance(UserRetrofitTypeToken(), null).create(UserService::class.java))
    }

    /**
     * Token class naming Retrofit; a new instance is made for each lookup in invoke.
     */
    class UserRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
}

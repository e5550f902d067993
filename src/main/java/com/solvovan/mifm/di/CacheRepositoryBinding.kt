/*
 * Builds a CacheRepository from the container's Context, looked up under the tag returned by
 * RepositoryModule.getContextTag() rather than untagged.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.CacheRepository

object CacheRepositoryBinding : (Kodein) -> CacheRepository {
    override fun invoke(bind: Kodein): CacheRepository {
        // the Context is bound under the module's tag
        return CacheRepository(bind.kodein.typed.instance(ContextTypeToken(), RepositoryModule.getContextTag()))
    }

    /**
     * Type token naming Context, so the tagged lookup matches the Context binding by its type.
     */
    class ContextTypeToken internal constructor() : TypeReference<Context>()
}

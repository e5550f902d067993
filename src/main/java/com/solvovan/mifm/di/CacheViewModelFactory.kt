/*
 * Builds a CacheViewModel from a Context that Kodein resolves by the constructor's tag, acting as
 * a provider function.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.data.viewmodel.CacheViewModel

internal class CacheViewModelFactory(private val appContextTag: String) : (Kodein) -> CacheViewModel {
    override fun invoke(kodein: Kodein): CacheViewModel {
        // The cast fails with ClassCastException for any non-ProviderKodein argument.
        val context: Context = (kodein as ProviderKodein).kodein.typed.instance(CacheContextTypeToken(), appContextTag)
        return CacheViewModel(context)
    }
}

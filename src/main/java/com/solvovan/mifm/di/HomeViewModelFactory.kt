/*
 * Builds a HomeViewModel from a Context that Kodein resolves by the constructor's tag, acting as a
 * provider function.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.viewmodel.HomeViewModel

internal class HomeViewModelFactory(private val appContextTag: String) : (Kodein) -> HomeViewModel {
    override fun invoke(kodein: Kodein): HomeViewModel {
        // The cast fails with ClassCastException for any non-ProviderKodein argument.
        val context: Context = (kodein as ProviderKodein).kodein.typed.instance(HomeContextTypeToken(), appContextTag)
        return HomeViewModel(context)
    }
}

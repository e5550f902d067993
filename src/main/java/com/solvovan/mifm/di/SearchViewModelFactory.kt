/*
 * Builds a SearchViewModel from a Context that Kodein resolves by the constructor's tag, acting as
 * a provider function.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.viewmodel.SearchViewModel

internal class SearchViewModelFactory(private val appContextTag: String) : (Kodein) -> SearchViewModel {
    override fun invoke(kodein: Kodein): SearchViewModel {
        // touches the companion object before the view model is built
        SearchViewModel.Companion
        // Reading the companion has already run SearchViewModel's class initialization, and this
        // cast fails for any non-ProviderKodein argument.
        val context: Context = (kodein as ProviderKodein).kodein.typed.instance(SearchContextTypeToken(), appContextTag)
        return SearchViewModel(context)
    }
}

/*
 * Builds a DetailListViewModel from a Context that Kodein resolves by the constructor's tag, so
 * the class can serve as a provider function.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.viewmodel.DetailListViewModel

internal class DetailListViewModelFactory(private val appContextTag: String) : (Kodein) -> DetailListViewModel {
    override fun invoke(kodein: Kodein): DetailListViewModel {
        // The cast fails with ClassCastException for any Kodein that is not a ProviderKodein.
        val context: Context = (kodein as ProviderKodein).kodein.typed.instance(DetailListContextTypeToken(), appContextTag)
        return DetailListViewModel(context)
    }
}

/*
 * Builds a HistoryViewModel from a Context that Kodein resolves by the constructor's tag, acting
 * as a provider function.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.viewmodel.HistoryViewModel

internal class HistoryViewModelFactory(private val appContextTag: String) : (Kodein) -> HistoryViewModel {
    override fun invoke(kodein: Kodein): HistoryViewModel {
        // The cast fails with ClassCastException for any Kodein that is not a ProviderKodein.
        val context: Context = (kodein as ProviderKodein).kodein.typed.instance(HistoryContextTypeToken(), appContextTag)
        return HistoryViewModel(context)
    }
}

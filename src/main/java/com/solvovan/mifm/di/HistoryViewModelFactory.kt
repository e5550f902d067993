package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.solvovan.mifm.viewmodel.HistoryViewModel

internal class HistoryViewModelFactory(private val appContextTag: String) : (Kodein) -> HistoryViewModel {
    override fun invoke(kodein: Kodein): HistoryViewModel {
        val context: Context = (kodein as aa).kodein.a().c(HistoryContextTypeToken(), appContextTag)
        return HistoryViewModel(context)
    }
}

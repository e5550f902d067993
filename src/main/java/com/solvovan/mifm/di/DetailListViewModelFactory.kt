package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.solvovan.mifm.viewmodel.DetailListViewModel

internal class DetailListViewModelFactory(private val appContextTag: String) : (Kodein) -> DetailListViewModel {
    override fun invoke(kodein: Kodein): DetailListViewModel {
        val context: Context = (kodein as aa).kodein.a().c(DetailListContextTypeToken(), appContextTag)
        return DetailListViewModel(context)
    }
}

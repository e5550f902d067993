package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.aa
import com.solvovan.mifm.data.viewmodel.CacheViewModel

internal class CacheViewModelFactory(private val appContextTag: String) : (Kodein) -> CacheViewModel {
    override fun invoke(kodein: Kodein): CacheViewModel {
        val context: Context = (kodein as aa).kodein.a().c(CacheContextTypeToken(), appContextTag)
        return CacheViewModel(context)
    }
}

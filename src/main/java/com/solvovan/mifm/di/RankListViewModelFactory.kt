/*
 * Builds a RankListViewModel for Kodein from the Context registered under the tag this factory was
 * created with.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.RankListViewModel

internal class RankListViewModelFactory (private val appContextTag: String):(Kodein) -> RankListViewModel{
    override fun invoke(di: Kodein): RankListViewModel {
        // Type and tag together select the binding.
        val context = di
                .instance<Context>(this.appContextTag)
        return RankListViewModel(context)
    }
}

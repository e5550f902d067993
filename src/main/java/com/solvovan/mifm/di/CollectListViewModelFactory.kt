/*
 * Builds a CollectListViewModel for Kodein, passing it the Context bound under the tag given to
 * the constructor.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.CollectListViewModel

internal class CollectListViewModelFactory(private val appContextTag: String) :(Kodein) -> CollectListViewModel{
    override fun invoke(di: Kodein): CollectListViewModel {
        // The stored tag selects which Context binding is used.
        val context = di
                .instance<Context>(this.appContextTag)
        return CollectListViewModel(context)
    }
}

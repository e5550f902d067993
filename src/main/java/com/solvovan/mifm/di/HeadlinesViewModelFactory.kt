/*
 * Kodein calls this function object to build a HeadlinesViewModel around the Context registered
 * with the stored tag.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.HeadlinesViewModel

internal class HeadlinesViewModelFactory (private val appContextTag: String):
        (Kodein) -> HeadlinesViewModel {
    override fun invoke(di: Kodein): HeadlinesViewModel {
        // Resolves the tagged Context binding on every invocation.
        val context = di.instance<Context>(appContextTag)
        return  HeadlinesViewModel(context)
    }
}

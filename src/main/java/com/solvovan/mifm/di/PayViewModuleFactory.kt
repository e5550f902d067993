/*
 * Supplies Kodein with a function that constructs a PayViewModule from the Context bound under the
 * tag passed in.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.PayViewModule

internal class PayViewModuleFactory (private val appContextTag: String) : (Kodein) -> PayViewModule {
    override fun invoke(di: Kodein): PayViewModule {
        val context = di.instance<Context>(this.appContextTag)
        return PayViewModule(context)
    }
}

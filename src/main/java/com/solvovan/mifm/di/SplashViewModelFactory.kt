/*
 * Turns a Kodein container into a new SplashViewModel by fetching the Context bound to the stored
 * tag.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.SplashViewModel

internal class SplashViewModelFactory (private val appContextTag: String) : (Kodein) -> SplashViewModel {
    override fun invoke(di: Kodein): SplashViewModel {
        val context = di.instance<Context>(this.appContextTag)
        return SplashViewModel(context)
    }
}

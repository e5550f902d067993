/*
 * Creates a ConfigViewModel each time Kodein invokes it, giving it the Context found under the
 * stored tag.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.viewmodel.ConfigViewModel

/**
 * ConfigViewModel 工厂
 */
internal class ConfigViewModelFactory (private val appContextTag: String) : (Kodein) -> ConfigViewModel {
    override fun invoke(di: Kodein): ConfigViewModel {
        // The lookup matches on both type and tag.
        val context = di.instance<Context>(this.appContextTag)
        return ConfigViewModel(context)
    }
}

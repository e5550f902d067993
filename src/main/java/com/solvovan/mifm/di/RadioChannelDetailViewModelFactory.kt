/*
 * Lets Kodein build a RadioChannelDetailViewModel on demand, and the tag held by the factory picks
 * which Context binding is fetched and passed in.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.RadioChannelDetailViewModel

/**
 * RadioChannelDetailViewModel 工厂
 */
internal class RadioChannelDetailViewModelFactory (private val appContextTag: String) : (Kodein) -> RadioChannelDetailViewModel {
    override fun invoke(di: Kodein): RadioChannelDetailViewModel {
        val context = di.instance<Context>(this.appContextTag)
        return RadioChannelDetailViewModel(context)
    }
}

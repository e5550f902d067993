/*
 * Acts as a Kodein factory function: each call resolves the tagged Context from the container and
 * wraps it in a new MediaOrderViewModel.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.MediaOrderViewModel

/**
 * MediaOrderViewModel 工厂
 */
internal class MediaOrderViewModelFactory (private val appContextTag: String) : (Kodein) -> MediaOrderViewModel {
    override fun invoke(di: Kodein): MediaOrderViewModel {
        val context = di.instance<Context>(this.appContextTag)
        return MediaOrderViewModel(context)
    }
}

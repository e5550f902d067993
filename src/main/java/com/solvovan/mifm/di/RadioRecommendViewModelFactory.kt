/*
 * Each invocation looks up the Context bound under the stored tag in the given Kodein and
 * constructs a fresh RadioRecommendViewModel with it.
 */
package com.solvovan.mifm.di

import android.content.Context

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.viewmodel.RadioRecommendViewModel

/**
 * RadioRecommendViewModel 工厂
 */
internal class RadioRecommendViewModelFactory (private val appContextTag: String) : (Kodein) -> RadioRecommendViewModel {
    override fun invoke(di: Kodein): RadioRecommendViewModel {
        val context = di.instance<Context>(this.appContextTag)
        return RadioRecommendViewModel(context)
    }
}

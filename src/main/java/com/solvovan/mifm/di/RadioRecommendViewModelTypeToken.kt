/*
 * Subclasses Kodein's TypeReference so RadioRecommendViewModel's generic type survives erasure at
 * runtime.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.RadioRecommendViewModel

class  RadioRecommendViewModelTypeToken internal constructor() : TypeReference<RadioRecommendViewModel>()

/*
 * Subclasses Kodein's TypeReference so RadioChannelDetailViewModel's generic type survives erasure
 * at runtime for lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.RadioChannelDetailViewModel

class  RadioChannelDetailViewModelTypeToken internal constructor() : TypeReference<RadioChannelDetailViewModel>()

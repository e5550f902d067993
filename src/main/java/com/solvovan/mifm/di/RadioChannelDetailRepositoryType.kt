/*
 * Subclassing TypeReference captures RadioChannelDetailRepository's full generic type so Kodein
 * can bind and resolve it.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.RadioChannelDetailRepository

class RadioChannelDetailRepositoryType internal constructor() : TypeReference<RadioChannelDetailRepository>()

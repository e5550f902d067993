/*
 * Subclassing TypeReference captures StatRepository's full generic type for Kodein lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.StatRepository

class StatRepositoryType internal constructor() : TypeReference<StatRepository>()

/*
 * Subclassing TypeReference captures CollectRepository's full generic type for Kodein lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.CollectRepository

class CollectRepositoryType internal constructor() : TypeReference<CollectRepository>()

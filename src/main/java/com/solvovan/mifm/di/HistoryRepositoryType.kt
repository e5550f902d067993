/*
 * Subclassing TypeReference captures HistoryRepository's full generic type for Kodein lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.HistoryRepository

class HistoryRepositoryType internal constructor() : TypeReference<HistoryRepository>()

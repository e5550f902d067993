/*
 * Subclassing TypeReference captures SearchRepository's full generic type for Kodein lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.SearchRepository

class SearchRepositoryType internal constructor() : TypeReference<SearchRepository>()

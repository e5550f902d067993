/*
 * Subclassing TypeReference captures NewsTabRepository's full generic type for Kodein lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.NewsTabRepository

class NewsTabRepositoryType internal constructor() : TypeReference<NewsTabRepository>()

/*
 * Subclassing TypeReference captures SplashRepository's full generic type for Kodein lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.SplashRepository

class SplashRepositoryType internal constructor() : TypeReference<SplashRepository>()

/*
 * Subclassing TypeReference captures HeadlineRepository's full generic type for Kodein bindings
 * and lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.HeadlineRepository

class HeadlineRepositoryType internal constructor() : TypeReference<HeadlineRepository>()

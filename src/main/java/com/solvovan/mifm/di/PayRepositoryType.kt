/*
 * Subclassing TypeReference captures PayRepository's full generic type for Kodein lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.PayRepository

class PayRepositoryType internal constructor() : TypeReference<PayRepository>()

/*
 * Subclassing TypeReference captures MediaOrderRepository's full generic type for Kodein bindings
 * and lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.MediaOrderRepository

class MediaOrderRepositoryType internal constructor() : TypeReference<MediaOrderRepository>()

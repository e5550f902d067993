/*
 * Subclasses Kodein's TypeReference, keeping PayViewModule's type available at runtime for
 * lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.PayViewModule

class PayViewModuleTypeToken internal constructor() : TypeReference<PayViewModule>()

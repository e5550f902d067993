/*
 * Subclasses Kodein's TypeReference, keeping SplashViewModel's type available at runtime for
 * lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.SplashViewModel

class  SplashViewModelTypeToken internal constructor() : TypeReference<SplashViewModel>()

package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.SplashViewModel

class  SplashViewModelTypeToken2 internal constructor() : TypeReference<SplashViewModel>()

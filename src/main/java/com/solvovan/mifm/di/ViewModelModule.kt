package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein

val viewModelModule = Kodein.Module(allowSilentOverride = false, init = ViewModelBindings)

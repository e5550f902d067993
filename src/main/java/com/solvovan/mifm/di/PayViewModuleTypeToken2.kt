package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.PayViewModule

class PayViewModuleTypeToken2 internal constructor() : TypeReference<PayViewModule>()

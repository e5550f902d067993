package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.MediaOrderViewModel

class  MediaOrderViewModelTypeToken2 internal constructor() : TypeReference<MediaOrderViewModel>()

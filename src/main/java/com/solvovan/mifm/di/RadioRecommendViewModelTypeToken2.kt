package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.RadioRecommendViewModel

class  RadioRecommendViewModelTypeToken2 internal constructor() : TypeReference<RadioRecommendViewModel>()

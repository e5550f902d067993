package com.solvovan.mifm.ui.fragment

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.viewmodel.CacheViewModel

class CacheViewModelTypeToken : TypeReference<CacheViewModel>()

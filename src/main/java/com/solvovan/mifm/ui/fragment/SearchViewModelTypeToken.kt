package com.solvovan.mifm.ui.fragment

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.SearchViewModel

class SearchViewModelTypeToken : TypeReference<SearchViewModel>()

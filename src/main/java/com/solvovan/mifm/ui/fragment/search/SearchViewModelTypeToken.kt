package com.solvovan.mifm.ui.fragment.search

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.SearchViewModel

// Kodein type token for resolving the SearchViewModel
private class SearchViewModelTypeToken : TypeReference<SearchViewModel>()

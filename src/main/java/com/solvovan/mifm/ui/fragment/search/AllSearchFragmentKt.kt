package com.solvovan.mifm.ui.fragment.search

fun createAllSearchFragment(): AllSearchFragment {
    return AllSearchFragment()
}

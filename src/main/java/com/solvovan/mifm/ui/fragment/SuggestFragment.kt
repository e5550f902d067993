package com.solvovan.mifm.ui.fragment

fun createSuggestFragment(): SuggestFragment {
    return SuggestFragment()
}

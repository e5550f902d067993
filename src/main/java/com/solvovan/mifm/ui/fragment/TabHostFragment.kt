package com.solvovan.mifm.ui.fragment

fun createTabHostFragment(): TabHostFragment {
    return TabHostFragment()
}

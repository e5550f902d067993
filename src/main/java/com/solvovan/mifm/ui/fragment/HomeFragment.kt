package com.solvovan.mifm.ui.fragment

fun createHomeFragment(): HomeFragment {
    return HomeFragment()
}

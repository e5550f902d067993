package com.solvovan.mifm.ui.fragment

fun createProfileFragment(): ProfileFragment {
    return ProfileFragment()
}

package com.solvovan.mifm.ui.fragment

fun createSubscribeFragment(): SubscribeFragment {
    return SubscribeFragment()
}

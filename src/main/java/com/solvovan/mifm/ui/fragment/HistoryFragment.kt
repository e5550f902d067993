package com.solvovan.mifm.ui.fragment

fun createHistoryFragment(): HistoryFragment {
    return HistoryFragment()
}

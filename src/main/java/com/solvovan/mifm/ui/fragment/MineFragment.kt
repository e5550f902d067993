package com.solvovan.mifm.ui.fragment

fun createMineFragment(): MineFragment {
    return MineFragment()
}

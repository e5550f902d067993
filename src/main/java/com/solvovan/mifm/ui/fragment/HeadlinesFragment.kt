package com.solvovan.mifm.ui.fragment

fun createHeadlinesFragment(): HeadLinesFragment {
    return HeadLinesFragment()
}

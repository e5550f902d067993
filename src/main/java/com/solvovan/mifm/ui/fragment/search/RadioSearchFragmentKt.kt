package com.solvovan.mifm.ui.fragment.search

fun createRadioSearchFragment() = RadioSearchFragment()

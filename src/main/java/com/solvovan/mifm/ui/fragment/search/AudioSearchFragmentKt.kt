package com.solvovan.mifm.ui.fragment.search

fun createAudioSearchFragment() = AudioSearchFragment()

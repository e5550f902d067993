package com.solvovan.mifm.ui.fragment.radio

/**
 *  Create radio fragment
 */
fun createRadioFragment() = RadioFragment()

package com.solvovan.mifm.ui.fragment.radio

fun createRadioRecommendFragment(): RadioRecommendFragment {
    return RadioRecommendFragment()
}

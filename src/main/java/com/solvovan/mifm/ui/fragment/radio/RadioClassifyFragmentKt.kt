package com.solvovan.mifm.ui.fragment.radio

import android.os.Bundle

fun createRadioClassifyFragment(title: String): RadioClassifyFragment {
    return RadioClassifyFragment().also {
        val bundle = Bundle()
        bundle.putString("title", title)
        it.arguments = bundle
    }
}

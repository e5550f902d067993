package com.solvovan.mifm.ui.fragment.radio

import android.os.Bundle

fun createRadioChannelListFragment(cid: Int, name: String): RadioChannelListFragment {
    return RadioChannelListFragment().also {
        val bundle = Bundle()
        bundle.putInt("cid", cid)
        bundle.putString("name", name)
        it.arguments = bundle
    }

}

package com.solvovan.mifm.radiochannel

import android.os.Bundle

fun createRadioChannelDetailFragment(id: String, title: String): RadioChannelDetailFragment {
    val fragment = RadioChannelDetailFragment()
    val data = Bundle()
    data.putString("id", id)
    data.putString("title", title)
    fragment.arguments = data
    return fragment
}

package com.solvovan.mifm.ui.fragment

import android.os.Bundle

fun createMediaDetailFragment(id: String, title: String): MediaDetailFragment {
    val mediaDetailFragment = MediaDetailFragment()
    val bunde = Bundle()
    bunde.putString("id", id)
    bunde.putString("title", title)
    mediaDetailFragment.arguments = bunde
    return mediaDetailFragment
}

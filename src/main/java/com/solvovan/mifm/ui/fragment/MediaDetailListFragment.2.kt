package com.solvovan.mifm.ui.fragment

import android.os.Bundle

import com.solvovan.mifm.data.models.jsondata.AlbumInfo

fun createMediaDetailListFragment(id: String, albumTitle: String, albumInfo: AlbumInfo?, order: Boolean): MediaDetailListFragment {
    val mediaDetailListFragment = MediaDetailListFragment()
    val bundle = Bundle()
    bundle.putString("id", id)
    bundle.putString("title", albumTitle)
    bundle.putParcelable("album", albumInfo)
    bundle.putBoolean("order", order)
    mediaDetailListFragment.arguments = bundle
    return mediaDetailListFragment
}

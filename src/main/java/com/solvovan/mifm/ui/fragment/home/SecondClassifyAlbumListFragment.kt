package com.solvovan.mifm.ui.fragment.home

import android.view.View
import android.widget.TextView

/** A category's album list as a screen of its own (from the categories): titled with the category, back on a tap. */
class SecondClassifyAlbumListFragment : AlbumListFragment() {
    override fun initTitle(title: TextView) {
        title.visibility = View.VISIBLE
        title.text = arguments?.getString("title")
        title.setOnClickListener { goBack() }
    }
}

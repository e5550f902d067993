package com.solvovan.mifm.ui.fragment.search

import android.os.Bundle
import android.os.Parcelable
import com.solvovan.mifm.data.models.jsondata.HotSearchResult

fun createSearchFragment(hotSearch: HotSearchResult?, where: String): SearchFragment {
    val fragment = SearchFragment()
    val bundle = Bundle()
    bundle.putString("where", where)
    hotSearch?.let { bundle.putParcelable("hot_search", hotSearch as Parcelable) }
    fragment.arguments = bundle
    return fragment

}

package com.solvovan.mifm.ui.widget.banner

import android.util.SparseArray
import android.view.View

/** The views RecyclingPagerAdapter took off its pager, kept by view type for reuse. */
class RecycleBin {
    private var scrapViews = arrayOf<SparseArray<View>>()

    fun setViewTypeCount(viewTypeCount: Int) {
        require(viewTypeCount >= 1) { "Can't have a viewTypeCount < 1" }
        scrapViews = Array(viewTypeCount) { SparseArray<View>() }
    }

    fun getScrapView(position: Int, viewType: Int): View? {
        val scrap = scrapViews.getOrNull(viewType) ?: return null
        val index = scrap.indexOfKey(position).let { if (it >= 0) it else scrap.size() - 1 }
        if (index < 0) return null
        val view = scrap.valueAt(index)
        scrap.removeAt(index)
        return view
    }

    fun scrapView(view: View, position: Int, viewType: Int) {
        scrapViews.getOrNull(viewType)?.put(position, view)
    }

    fun clear() = scrapViews.forEach { it.clear() }
}

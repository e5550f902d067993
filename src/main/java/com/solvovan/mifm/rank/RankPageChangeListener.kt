package com.solvovan.mifm.rank

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.solvovan.mifm.R

/** Colours the tab titles after the page shown, and holds image loading back while the pages are dragged. */
class RankPageChangeListener(private val glide: RequestManager, private val tabLayout: TabLayout) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        for (i in 0 until tabLayout.tabCount) {
            val title = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.titleView) ?: continue
            title.setTextColor(tabLayout.resources.getColor(if (i == position) R.color.white else R.color.palette_white_40))
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) glide.pauseRequests() else glide.resumeRequests()
    }
}

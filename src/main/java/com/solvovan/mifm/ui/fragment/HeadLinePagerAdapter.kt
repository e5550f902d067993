/*
 * Supplies one page per headline tab in HeadlineTabViewModel's order. It hands the shared
 * NewsDirectPlayInfo's extra only to the page whose tab id equals that object's id. The host
 * fragment changes that same object before switching tabs, so a page built afterwards receives the
 * pending news item.
 */
package com.solvovan.mifm.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.TextUtils
import android.view.ViewGroup

import com.solvovan.mifm.data.viewmodel.HeadlineTabViewModel

class HeadLinePagerAdapter(
    private val tabListViewModel: HeadlineTabViewModel,
    fragmentManager: FragmentManager,
    val newsInfo: NewsDirectPlayInfo
) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // The !! assumes position is below tabListViewModel.count, which getCount returns, so the
        // pager only asks for valid positions.
        val tabModel = tabListViewModel.getItem(position)!!
        // TextUtils.equals compares by content and allows nulls, so a tab id that differs from
        // newsInfo.id gets the four-argument call and no extra.
        return if(TextUtils.equals(newsInfo.id, tabModel.id))
            createHeadlineTabFragment(tabModel.id, tabModel.name, position, tabModel.cover, newsInfo.extra)
        else
            createHeadlineTabFragment(tabModel.id, tabModel.name, position, tabModel.cover)
    }

    override fun getCount(): Int {
        return tabListViewModel.count
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabListViewModel.getItem(position)!!.name
    }

    /**
     * Because super is not called, FragmentStatePagerAdapter neither removes nor saves state for
     * pages that scroll away, so each created page stays in the child FragmentManager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Pages are kept instead of being destroyed
    }
}

/*
 * Builds one pager page per tab entry in RadioTabListViewModel, which also gives the page count
 * and titles. getItem turns the entry at a position into the recommend page or a channel list
 * page.
 */
package com.solvovan.mifm.ui.fragment.radio

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.solvovan.mifm.data.viewmodel.RadioTabListViewModel

class RadioPageAdapter(private val tabListViewModel: RadioTabListViewModel, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return tabListViewModel.getCount()
    }

    /**
     * Example: id "-1" with name recommendName gives the recommend page; id "12" gives
     * createRadioChannelListFragment(12, ""). Id "-1" with any other name becomes channel list -1,
     * and a non-numeric id throws NumberFormatException.
     */
    override fun getItem(position: Int): Fragment {
        tabListViewModel.getItem(position)!!.apply {
            if (id.equals("-1") && name.equals(RadioFragment.recommendName)) {
                return createRadioRecommendFragment()
            } else {
                return createRadioChannelListFragment(id.toInt(), "")

            }
        }
    }

    /**
     * Like getItem, this throws if the view model returns null for the position.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return tabListViewModel.getItem(position)!!.name
    }

    // super is not called, so pages are never destroyed
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}

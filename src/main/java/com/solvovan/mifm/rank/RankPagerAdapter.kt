package com.solvovan.mifm.rank

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.solvovan.mifm.data.viewmodel.RankViewModel

/** One RankListFragment per rank type. */
class RankPagerAdapter(private val rankViewModel: RankViewModel, manager: FragmentManager) : FragmentPagerAdapter(manager) {
    override fun getCount(): Int = rankViewModel.count

    override fun getItem(position: Int): Fragment = createRankListFragment(rankViewModel.getType(position))

    override fun getPageTitle(position: Int): CharSequence = rankViewModel.getTabTitle(position)
}

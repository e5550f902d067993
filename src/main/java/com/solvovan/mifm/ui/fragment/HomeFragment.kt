/*
 * Hosts the home screen's top tabs in a ViewPager: the recommend feed for tab id "-1" and an album
 * list for every other category. The adapter reads TabListViewModel live, so each update only
 * calls notifyDataSetChanged. While its view exists the fragment is registered on RxBus and opens
 * the featured album list when a HasMoreEvent arrives.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.viewmodel.TabListViewModel
import com.solvovan.mifm.events.HasMoreEvent
import com.solvovan.mifm.ui.fragment.home.AlbumListFragment
import com.solvovan.mifm.ui.fragment.home.HomeRecommendFragment
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger

fun createHomeFragment(): HomeFragment {
    return HomeFragment()
}

/**
 * The Home tab: top tabs (TabListViewModel: server, saved copy, assets top_tabs.json); tab "-1" is the recommend
 * feed, the others are the album lists of their categories.
 */
class HomeFragment : TabFragment() {

    private lateinit var tabListViewModel: TabListViewModel
    private lateinit var viewPager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.home_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view model is made for each view, because the old subscription ends with
        // DESTROY_VIEW.
        tabListViewModel = TabListViewModel(context!!)
        viewPager = view.findViewById(R.id.homeViewPager)
        // The adapter is attached before any update arrives, so the first count is whatever the
        // view model holds at that moment.
        viewPager.adapter = HomePagerAdapter(tabListViewModel, childFragmentManager)
        view.findViewById<TabLayout>(R.id.homeTabLayout).setupWithViewPager(viewPager)
        tabListViewModel.observeUpdate()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ viewPager.adapter?.notifyDataSetChanged() }, { Logger.error(it) })
        // Paired with unregister in onDestroyView; without that pairing a second onViewCreated
        // would register twice.
        RxBus.get().register(this)
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    /** "More" of a recommend list: the featured albums. */
    @Subscribe
    fun onHasMore(event: HasMoreEvent) {
        val title = getString(R.string.elegant)
        // The localized title fills both title slots, with "" and 0 as for a category page.
        startFragment(AlbumListFragment.newInstance(AlbumListFragment.BOUTIQUE, "", title, 0, title))
    }

    private class HomePagerAdapter(private val tabs: TabListViewModel, manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
        override fun getCount(): Int = tabs.getCount()

        override fun getItem(position: Int): Fragment {
            // The !! relies on position being below getCount.
            val tab = tabs.getItem(position)!!
            // Id "-1" selects the recommend feed; every other id becomes an AlbumListFragment for
            // that category.
            return if (tab.id == "-1") HomeRecommendFragment()
            else AlbumListFragment().apply { arguments = AlbumListFragment.args(tab.id, "", tab.name, 0, tab.name) }
        }

        /**
         * Unlike getItem, a missing tab gives an empty title rather than a crash.
         */
        override fun getPageTitle(position: Int): CharSequence = tabs.getItem(position)?.name ?: ""
    }
}

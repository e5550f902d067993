package com.solvovan.mifm.ui.fragment

import android.view.View

/**
 * The steps of a refreshable screen, in the order BaseRefreshFragment / BaseRefreshListFragment run them.
 */
interface FragmentRefreshable {
    fun preInitRefresh() {}

    fun initRefreshView(view: View)

    fun postInitRefresh()

    fun refresh()

    fun refreshData()

    fun loadMore()
}

/*
 * Base fragment for the search result tabs. It registers each instance on the RxBus, inflates the
 * shared layout, and connects a refresh list whose single child adapter is searchResultAdapter,
 * wrapped in a composite adapter. Subclasses add @Subscribe handlers that fill or clear that
 * adapter.
 */
package com.solvovan.mifm.ui.fragment.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.R
import com.solvovan.mifm.ui.adapter.RVCompositeAdapter
import com.solvovan.mifm.ui.adapter.search.NewSearchResultAdapter
import com.solvovan.mifm.ui.fragment.BaseRefreshListFragment

open class BaseSearchResultFragment : BaseRefreshListFragment() {
    /**
     * Lateinit and set only in initRefreshView, so subclass handlers depend on that method having
     * run.
     */
    protected lateinit var searchResultAdapter: NewSearchResultAdapter
    private lateinit var compositeAdapter: RVCompositeAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so subclass @Subscribe methods get events from
        // creation until destruction.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_search, container, false)
    }

    override fun initRefreshView(view: View) {
        compositeAdapter = RVCompositeAdapter(context)

        searchResultAdapter = NewSearchResultAdapter(context, mFragmentName)
        compositeAdapter.addAdapter(searchResultAdapter)

        // The view with id recyclerView is the refresh layout itself. The list is its inner
        // recyclerView property.
        refreshLayout = view.findViewById(R.id.recyclerView)

        // Refresh is turned off here and load-more is turned off at the end, so the list changes
        // only through bus events.
        refreshLayout?.setRefreshEnabled(false)
        refreshLayout?.run {
            recyclerView?.layoutManager = LinearLayoutManager(this@BaseSearchResultFragment.context)
        }
        refreshLayout?.run {
            recyclerView?.adapter = compositeAdapter
        }
        refreshLayout?.run {
            recyclerView?.setCheckEmptyListener(null)
        }

        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.cache_black_item, null, false)
        (emptyView as TextView).setText(R.string.search_no_result)


        // Throws if findViewById found no view with that id.
        refreshLayout!!.setEView(emptyView)
        checkLoadMoreEnabled(false)
    }

    private fun checkLoadMoreEnabled(next: Boolean) {
        refreshLayout?.setLoadMoreEnabled(next)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Base for fragments whose content sits in a ScrollViewRefreshLayout. onViewCreated runs the
 * refresh hooks in a fixed order, points the error view at the layout's empty view, binds
 * pull-to-refresh to refreshData and load-more to loadMore, then checks the network. Every use of
 * refreshLayout is null-safe, so a subclass that never sets it gets no listeners and no retry.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.ui.widget.freshrecyclerview.ScrollViewRefreshLayout

//抽象类，禁止实例化
abstract class BaseRefreshFragment : BaseFragment(), FragmentRefreshable {

    open var refreshLayout: ScrollViewRefreshLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initRefreshTip and postInitRefresh read refreshLayout, so it must be set by
        // preInitRefresh or initRefreshView.
        preInitRefresh()
        initRefreshView(view)
        initRefreshTip()
        postInitRefresh()
        checkNetwork()
    }

    override fun postInitRefresh() {
        refreshLayout?.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener { refreshData() })
        refreshLayout?.setOnLoadmoreListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener { loadMore() })
    }

    private fun initRefreshTip() {
        setErrorView(refreshLayout?.emptyView)
        // Retry calls refresh, not refreshData; both do nothing here.
        getErrorView()?.setRetryListener { refresh() }
    }

    override fun loadMore() {
    }

    override fun refresh() {
    }

    override fun refreshData() {
    }

    /**
     * True shows the empty state; false keeps current content and only toasts.
     */
    fun showLoadFail(noData: Boolean) {
        if (noData) {
            showEmpty()
        } else {
            Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show()
        }
    }

    open fun checkNetwork() {
        if (NetworkManager.isNetworkAvailable()) {
            showContent()
        } else {
            // Offline only stops the refresh indicator and leaves the shown view as it is.
            refreshLayout?.finishRefresh()
        }
    }

}

package com.solvovan.mifm.ui.widget.freshrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solvovan.mifm.ui.widget.LoadTipView

/**
 * The refresh / load-more state the app's refresh layouts share: a refresh calls the OnRefreshListener, a load-more
 * the OnLoadmoreListener (until there is no more); emptyView stands over the content when it is empty or failed.
 */
abstract class BaseRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs), RefreshLayout {

    val emptyView = LoadTipView(context)
    private var refreshListener: OnRefreshListener? = null
    private var loadmoreListener: OnLoadmoreListener? = null
    private var refreshEnabled = true
    private var loadMoreEnabled = true
    private var noMore = false
    var isRefreshing = false
        private set
    var isLoading = false
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    fun setOnLoadmoreListener(listener: OnLoadmoreListener?) {
        loadmoreListener = listener
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setEView(view: android.view.View) = emptyView.setEmptyView(view)

    fun autoRefresh() {
        if (!refreshEnabled || isRefreshing) return
        isRefreshing = true
        refreshListener?.onRefresh(this)
    }

    fun startRefresh() = autoRefresh()

    // the list starts again from its first page: there may be more again (a refresh through refreshData(), say)
    fun finishRefresh() {
        isRefreshing = false
        noMore = false
    }

    fun refreshComplete() = finishRefresh()

    fun stopRefresh() = finishRefresh()

    fun loadMore() {
        if (!loadMoreEnabled || noMore || isLoading || isRefreshing) return
        isLoading = true
        loadmoreListener?.onLoadmore(this)
    }

    fun finishLoadMore() {
        isLoading = false
    }

    fun finishLoadMoreWithNoMoreData() {
        isLoading = false
        noMore = true
    }

    fun showNoMore() = finishLoadMoreWithNoMoreData()
}

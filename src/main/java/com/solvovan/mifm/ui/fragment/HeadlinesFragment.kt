/*
 * Shows news category tabs over a ViewPager and switches to a requested category, optionally
 * asking its page to play one news item. The adapter exists only after HeadlineTabViewModel
 * reports an update. showNews first records the request in newsInfo, so a request made earlier is
 * replayed from the update callback, and a page built later reads it through the adapter. The view
 * model's subscription is released in onDestroy.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvovan.mifm.R
import com.solvovan.mifm.data.viewmodel.HeadlineTabViewModel
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger

fun createHeadlinesFragment(): HeadLinesFragment {
    return HeadLinesFragment()
}

/**
 * 头条：新闻分类 tab（HeadlineTabViewModel），每个分类一页新闻列表（HeadLineListFragment）
 */
class HeadLinesFragment : TabFragment() {
    /**
     * Created on first use, which needs the fragment to be attached (context!!).
     */
    private val tabViewModel by lazy { HeadlineTabViewModel(context!!) }
    /**
     * The same instance is shared with every HeadLinePagerAdapter built here; that sharing lets
     * later pages see the latest request.
     */
    private val newsInfo = NewsDirectPlayInfo()
    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.headlines_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pager = view.findViewById(R.id.headlinePager)
        tabViewModel.observeUpdate()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    // Each update replaces the adapter, so the pager rebuilds its pages from the
                    // current tab list.
                    pager?.adapter = HeadLinePagerAdapter(tabViewModel, childFragmentManager, newsInfo)
                    view.findViewById<TabLayout>(R.id.headlineTabs).setupWithViewPager(pager)
                    // Replays the last request once the tabs are known; if showNews was never
                    // called, newsInfo keeps its initial values.
                    showNews(newsInfo.id, newsInfo.extra)
                }, { Logger.error(it) })
    }

    /** 切到分类 tabId；newsId 不为空时从该条新闻开始播放 */
    fun showNews(tabId: String, newsId: String = "") {
        // Stored before the early return below, so a request made before the tabs load is not
        // lost.
        newsInfo.id = tabId
        newsInfo.extra = newsId
        val position = tabViewModel.tabs.indexOfFirst { it.id == tabId }
        // Without an adapter, or for a tabId not among tabs (position -1), only the stored request
        // remains.
        if (pager?.adapter == null || position < 0) return
        // 已建好的页直接播放；新建的页载入后按 newsInfo 播放
        val page = childFragmentManager.fragments.orEmpty()
                .firstOrNull { it is HeadLineListFragment && it.arguments?.getString("tabId") == tabId } as HeadLineListFragment?
        pager?.currentItem = position
        // A page that already exists gets the news item directly; a page the adapter has not built
        // yet gets it from newsInfo.extra.
        if (page != null && newsId.isNotEmpty()) page.gotoPlayNews(newsId)
    }

    override fun onDestroy() {
        // The subscription outlives the view-bound observer above, so it is released only when the
        // fragment itself is destroyed.
        tabViewModel.subscription.unsubscribe()
        super.onDestroy()
    }
}

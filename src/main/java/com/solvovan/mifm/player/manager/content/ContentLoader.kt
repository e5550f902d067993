package com.solvovan.mifm.player.manager.content

import com.solvovan.mifm.player.manager.ContentManager

// Pages a playlist's items in as playback reaches its ends
interface ContentLoader {
    fun attachLoadDataListener(listener: ContentManager.LoadDataListener)
    fun getPageNo(): Int
    fun needLoadMore(): Boolean
    fun loadMore()
    fun needLoadMoreBefore(): Boolean
    fun loadMoreBefore()
}

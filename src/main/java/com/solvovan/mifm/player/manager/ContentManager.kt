package com.solvovan.mifm.player.manager

import android.content.Context
import com.solvovan.mifm.data.db.DbNewHistory
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.player.manager.content.AlbumContentLoader
import com.solvovan.mifm.player.manager.content.ContentLoader
import com.solvovan.mifm.player.manager.content.RadioContentLoader
import log.util.Logger

/**
 * Holds what is playing (DataContainer), pages more items in through a ContentLoader and keeps the history row.
 */
class ContentManager(val context: Context) {

    interface LoadDataListener {
        fun onLoadStart(isContinue: Boolean, needPay: Boolean)
        fun onLoadComplete(isContinue: Boolean, needPay: Boolean)
        fun onLoadError(isContinue: Boolean, needPay: Boolean)
        fun onLoadFailed(isContinue: Boolean, needPay: Boolean)
        fun onLoadSuccess(isContinue: Boolean, needPay: Boolean)
        fun onDataReturned(isContinue: Boolean, hasMore: Boolean) = onLoadComplete(isContinue, false)
        fun onLoadMoreSuccess(isContinue: Boolean, hasMore: Boolean) = onLoadSuccess(isContinue, false)
        fun onLoadBeforeSuccess(isContinue: Boolean, hasMore: Boolean) = onLoadSuccess(isContinue, false)
    }

    private var listener: LoadDataListener? = null
    private var loader: ContentLoader? = null
    private var order = 0
    private var pageNo = 1

    fun setLoadDataListener(l: LoadDataListener) {
        listener = l
    }

    private fun setLoader(l: ContentLoader?) {
        loader = l
        listener?.let { l?.attachLoadDataListener(it) }
    }

    fun playAlbum(album: AlbumInfo, pos: Int, list: List<PassageItem>, startPage: Int, endPage: Int, order: Int) {
        this.order = order
        album.order = order
        DataContainer.setData(album, list[pos], list, pos)
        setLoader(AlbumContentLoader(album.id, context, order, startPage).also { it.setPageInfo(startPage, endPage, true) })
        listener?.onLoadSuccess(startPage > 1, false)
    }

    fun playNews(album: AlbumInfo, pos: Int, list: List<PassageItem>) {
        order = 0
        DataContainer.setData(album, list[pos], list, pos)
        setLoader(null)
    }

    fun playRadio(album: AlbumInfo, pos: Int, list: List<PassageItem>) {
        order = 0
        DataContainer.setData(album, list[pos], list, pos)
        setLoader(RadioContentLoader(album.id, context))
    }

    fun playCacheList(album: AlbumInfo, pos: Int, list: List<PassageItem>, order: Boolean) {
        this.order = if (order) 0 else 1
        DataContainer.setData(album, list[pos], list, pos)
        setLoader(null)
    }

    fun playHistory(item: HistoryItem) = loadHistory(item)

    // the history row holds its track; the pages around it load in the background
    fun loadHistory(item: HistoryItem) {
        val album = item.album!!
        order = album.order
        DataContainer.setData(album, item.item!!, listOf(item.item!!), 0)
        DataContainer.lastItem!!.historyPos = item.lastPosition
        if (album.isRadio) {
            setLoader(RadioContentLoader(album.id, context).also { it.loadRadioList(album.id) })
        } else if (!album.isNews && !item.item!!.isCache) {
            setLoader(AlbumContentLoader(album.id, context, order, pageNo).also { it.loadDataByPage(album.id) })
        } else {
            setLoader(null)
        }
    }

    fun isCurrent(album: AlbumInfo, pos: Int, list: List<PassageItem>): Boolean {
        return DataContainer.hasHistory() && DataContainer.lastAlbum?.id == album.id && DataContainer.lastItem?.id == list[pos].id
    }

    fun getNextItem(): PassageItem? {
        val next = DataContainer.getOrderedNext(order)
        loader?.let { if (it.needLoadMore()) it.loadMore() }
        return next
    }

    fun getPreviousItem(): PassageItem? {
        val last = DataContainer.getOrderedLast(order)
        loader?.let { if (it.needLoadMoreBefore()) it.loadMoreBefore() }
        return last
    }

    // saves the history row of what is playing, at the given play position
    fun saveHistory(position: Int) {
        if (!DataContainer.hasHistory()) return
        val album = DataContainer.lastAlbum!!
        val item = DataContainer.lastItem!!
        if (album.isNews) return
        try {
            val page = loader?.getPageNo() ?: 1
            val row = DbNewHistory.getQuery().whereEqualTo(DbNewHistory.ALBUM_ID, album.id).find().firstOrNull()
            if (row != null) DbNewHistory.updateHistory(item, position, page, listOf(item), row, order)
            else DbNewHistory.saveHistory(album, item, position, page, listOf(item), order)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

}

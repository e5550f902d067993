/*
 * Loads an album's tracks page by page into the shared DataContainer. It extends the list forward
 * or backward as the play index nears either end. Progress records for the album are fetched once
 * at construction and written onto each loaded item as historyPos. loadDataByPage fetches the
 * current page and replaces the list if that page holds the last played item, then chains into
 * forward or backward loading. A listener must be attached before any result arrives, because the
 * success paths call it. Results are handled on the main thread.
 */
package com.solvovan.mifm.player.manager.content

import android.content.Context
import log.util.Logger
import com.solvovan.mifm.player.manager.ContentManager
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.ListOrder
import com.solvovan.mifm.player.manager.PlayProgressRepository
import com.solvovan.mifm.player.manager.model.ProgressRecord
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.viewmodel.PlayerListViewModel

/**
 * startPage is the lowest page held in the list; it shrinks as earlier pages are prepended, and
 * comparisons against 1 decide whether earlier pages remain.
 */
class AlbumContentLoader(val albumId: String,
                         val context: Context,
                         val listOrder: Int,
                         private var startPage: Int) : ContentLoader {

    private val playerListViewModel = PlayerListViewModel(context)
    private lateinit var listener: ContentManager.LoadDataListener
    private var isLoading = false
    /**
     * Stays empty until the fetch in init completes, so pages loaded before then are not given
     * progress positions.
     */
    private var recordInfo: Map<String, ProgressRecord> = HashMap()

    init {
        PlayProgressRepository.getInstance().getProgressRecords(albumId)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        { map ->
                            recordInfo = map
                        },
                        { Logger.e(it) })
    }

    // 20 items per page, offset by the first page that was loaded
    override fun getPageNo(): Int {
        // With index 45 and startPage 3 this gives 45 / 20 + 3 = 5.
        return (DataContainer.index) / 20 + startPage
    }

    override fun needLoadMore(): Boolean {
        // True once the index reaches the last two items, e.g. at index 18 or later with 20 items;
        // an empty list yields -2, so any non-negative index qualifies.
        return DataContainer.index >= DataContainer.items.size - 2
    }

    override fun loadMore() {
        if (!needLoadMore()) {
            return
        }

        Logger.e("AlbumContentLoader|loadMore")

        // The steps below dereference lastAlbum and lastItem with !!, and a request already in
        // flight blocks a second one.
        if (isLoading || !DataContainer.hasHistory()) {
            return
        }
        isLoading = true
        Logger.e("AlbumContentLoader|load|page|${playerListViewModel.getPageNo()}")
        playerListViewModel.loadMoreData(DataContainer.lastAlbum!!.id, getOrder())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ result ->
                    isLoading = false
                    Logger.e("AlbumContentLoader|loadreturn|page|${playerListViewModel.getPageNo()}")
                    // The listener is told before the album id is compared, so it hears every
                    // successful result.
                    listener.onDataReturned(startPage > 1, result.data!!.has_next)
                    var needClear = false
                    // The labeled run stops at the first matching item; index then becomes its
                    // position inside the new page, which matches once the list holds only that
                    // page.
                    run loop@{
                        result.data!!.sections.forEachIndexed { index, passageItem ->
                            if (passageItem.id == DataContainer.lastItem!!.id) {
                                needClear = true
                                DataContainer.index = index
                                return@loop
                            }
                        }
                    }
                    // Items with no record get position 0.
                    if (!recordInfo.isEmpty()) {
                        result.data!!.sections.forEach { item ->
                            item.historyPos = recordInfo[item.id]?.position ?: 0
                        }
                    }
                    if (needClear) {
                        DataContainer.clearList()
                        DataContainer.addFooterContent(DataContainer.lastAlbum!!.id, result.data!!.sections)
                    }
                    // The page is added only if the album is still current; when needClear is set,
                    // the page already replaced the list and is not appended twice.
                    if (result.data != null
                            && DataContainer.hasHistory()
                            && result.data!!.id == DataContainer.lastAlbum!!.id) {
                        Logger.e("AlbumContentLoader|loadSuccess")
                        if (!needClear) DataContainer.addFooterContent(DataContainer.lastAlbum!!.id, result.data!!.sections)
                        listener.onLoadMoreSuccess(startPage > 1, result.data!!.has_next)
                        playerListViewModel.hasMore = result.data!!.has_next
                    }
                }, {
                    isLoading = false
                    Logger.w("ContentManager|AlbumContentLoader|loadfail")
                })
    }

    override fun needLoadMoreBefore(): Boolean {
        // With startPage 3 and index 1 this is true; with startPage 1 it is always false.
        return startPage > 1 && DataContainer.index <= 1
    }

    override fun loadMoreBefore() {
        if (!needLoadMoreBefore()) {
            return
        }

        Logger.e("AlbumContentLoader|loadMoreBefore|startPage|$startPage|order|${getOrder()}")

        if (!DataContainer.hasHistory()) {
            return
        }

        // Unlike loadMore, isLoading is only set here and not checked first.
        isLoading = true

        playerListViewModel.loadDataByPage(DataContainer.lastAlbum!!.id, startPage - 1, getOrder())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ result ->
                    isLoading = false
                    if (result.data != null
                            && DataContainer.hasHistory()
                            && result.data!!.id == DataContainer.lastAlbum!!.id) {
                        if (!recordInfo.isEmpty()) {
                            result.data!!.sections.forEach { item ->
                                item.historyPos = recordInfo[item.id]?.position ?: 0
                            }
                        }
                        DataContainer.addHeaderContent(DataContainer.lastAlbum!!.id, result.data!!.sections)
                        // Decrementing after the prepend moves getPageNo and needLoadMoreBefore to
                        // the new first page, e.g. from 3 to 2.
                        startPage--
                        listener.onLoadBeforeSuccess(startPage > 1, result.data!!.has_next)
                        playerListViewModel.hasMore = result.data!!.has_next
                    }
                }, {
                    isLoading = false
                    Logger.e(it.message)
                })
    }

    override fun attachLoadDataListener(listener: ContentManager.LoadDataListener) {
        this.listener = listener
    }

    /**
     * Call this before loadDataByPage, which fetches the view model's current page rather than
     * startPage.
     */
    fun setPageInfo(startPage: Int, currentPage: Int, hasMore: Boolean) {
        Logger.e("AlbumContentLoader|setPageInfo|pageNo|$currentPage|startPage|${startPage}")
        playerListViewModel.hasMore = hasMore
        playerListViewModel.setPageNo(currentPage)
        this.startPage = startPage
    }

    /**
     * The page is fetched for the given id, while the later steps use lastAlbum's id.
     */
    fun loadDataByPage(id: String) {
        isLoading = true
        playerListViewModel.hasMore = true
        playerListViewModel.loadDataByPage(id, playerListViewModel.getPageNo(), getOrder())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ result ->
                    listener.onDataReturned(startPage > 1, result.data!!.has_next)
                    var needClear = false
                    run loop@ {
                        result.data!!.sections.forEachIndexed { index, passageItem ->
                            if (passageItem.id == DataContainer.lastItem!!.id) {
                                needClear = true
                                DataContainer.index = index
                                return@loop
                            }
                        }
                    }
                    if (!recordInfo.isEmpty()) {
                        result.data!!.sections.forEach { item ->
                            item.historyPos = recordInfo[item.id]?.position ?: 0
                        }
                    }
                    if (needClear) {
                        DataContainer.clearList()
                        DataContainer.addFooterContent(DataContainer.lastAlbum!!.id, result.data!!.sections)
                    }
                    playerListViewModel.hasMore = result.data!!.has_next
                    // Cleared before the checks so the chained loads are not blocked. If loadMore
                    // starts a request it sets isLoading again, and loadMoreBefore is then
                    // skipped.
                    isLoading = false
                    if (needLoadMore() && !isLoading) {
                        loadMore()
                    }
                    if (needLoadMoreBefore() && !isLoading) {
                        loadMoreBefore()
                    }
                }, {
                    isLoading = false
                })
    }

    /**
     * ListOrder.NORMAL maps to ascending; any other value, including unknown ones, maps to
     * descending.
     */
    private fun getOrder(): String {
        return when (listOrder) {
            ListOrder.NORMAL -> {
                Logger.e("AlbumContentLoader|getOrder|listOrder|$listOrder|order|asc")
                ListOrder.ASC
            }
            else -> {
                Logger.e("AlbumContentLoader|getOrder|listOrder|$listOrder|order|desc")
                ListOrder.DESC
            }
        }
    }
}

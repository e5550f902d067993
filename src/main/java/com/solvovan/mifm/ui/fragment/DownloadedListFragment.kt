/*
 * Shows the user's downloaded albums as a refreshable, pageable list with a manage mode for batch
 * deletion, loading pages from an album cache view model into a DeleteManageAdapter. A
 * ManageDeleteHelper bound to the adapter tracks selection and runs deletes, while a
 * CacheUIListener supplied by the host is told about the success count, the delete button state
 * and leaving manage mode. Bus events for check changes, item clicks, finished downloads and
 * deleted audio patch single rows in place instead of reloading the whole list.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.SupportFragment
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.common.CommonCache
import com.solvovan.mifm.data.viewmodel.CacheAlbumViewModel
import com.solvovan.mifm.data.viewmodel.CacheViewModel
import com.solvovan.mifm.events.CachedAudioDeleteEvent
import com.solvovan.mifm.events.DownloadedListItemCheckChangeEvent
import com.solvovan.mifm.events.DownloadedListItemClickEvent
import com.solvovan.mifm.events.VideoDownloadCompleteEvent
import com.solvovan.mifm.ui.adapter.managedelete.DeleteManageAdapter
import com.solvovan.mifm.ui.adapter.managedelete.ManageDeleteHelper
import com.solvovan.mifm.ui.adapter.managedelete.ManageDeleteListener
import com.solvovan.mifm.ui.adapter.managedelete.Managable
import com.solvovan.mifm.ui.adapter.subscribe.AlbumItemDelegate
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import com.solvovan.mifm.ui.widget.ManageViewListener
import com.trello.rxlifecycle.FragmentEvent
import me.yokeyword.fragmentation.anim.FragmentAnimator

class DownloadedListFragment : BaseRefreshListFragment() {

    /**
     * Assigned only in initRefreshView, so that method must have run before onViewCreated binds
     * the helper to it, or the lateinit access throws.
     */
    lateinit private var cacheAdapter: DeleteManageAdapter

    /**
     * Optional host callback; every use is null-safe, so events arriving before it is set are
     * dropped silently.
     */
    private var cacheUIListener: CacheUIListener? = null

    private var deleteHelper = ManageDeleteHelper()

    private val cacheAlbumViewModel: CacheAlbumViewModel by injector.typed.instance(CacheAlbumTypeToken(), null)
    private val cacheViewModel: CacheViewModel by injector.typed.instance(CacheViewModelTypeToken(), null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_downloaded_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deleteHelper.bindAdapter(cacheAdapter)
        deleteHelper.setDeleteListener(object : ManageDeleteListener {
            // The adapter removes the keys emitted by deleteAlbums, not the keys that were
            // requested, and onDeleteComplete runs on both success and error so the helper is told
            // the delete has finished either way.
            override fun onDelete(key: List<String>) {
                cacheAlbumViewModel.deleteAlbums(key)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe({
                            cacheAdapter.removeByKeys(it)
                            updateDownloadSuccessCount()
                            deleteHelper.onDeleteComplete()
                        }, { deleteHelper.onDeleteComplete() })
            }
        })
        updateDownloadSuccessCount()
    }

    /**
     * Errors are swallowed, so a failed count query leaves the host's last shown count unchanged.
     */
    private fun updateDownloadSuccessCount() {
        cacheViewModel.queryDownloadSuccessCount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ cacheUIListener?.onDownloadSuccessCountChanged(it) }, { })
    }

    override fun checkNetwork() {
    }

    override fun initRefreshView(view: View) {
        refreshLayout = view.findViewById(R.id.downloaded_refresh_layout) as KRefreshLayout?

        val emptyView = LayoutInflater.from(context).inflate(R.layout.cache_black_item, null, false) as TextView
        emptyView.setText(R.string.empty_download)
        refreshLayout!!.setEView(emptyView)

        cacheAdapter = DeleteManageAdapter()

        cacheAdapter.delegatesManager().addDelegate(AlbumItemDelegate())
        refreshLayout!!.setAdapter(cacheAdapter)
    }

    fun getManagerViewListener(): ManageViewListener {
        return deleteHelper
    }

    fun setCacheUIListener(cacheUIListener: CacheUIListener) {
        this.cacheUIListener = cacheUIListener
    }

    /**
     * Both the host and the helper leave manage mode before the reload, so no selection outlives
     * the old rows; the adapter is cleared and then refilled.
     */
    override fun refreshData() {
        cacheUIListener?.onExitManageMode()
        deleteHelper.exitManageMode()
        cacheAlbumViewModel.loadFirstPage()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    cacheAdapter.clearData()
                    cacheAdapter.setNewData(it as ArrayList<Managable>)
                    refreshLayout?.finishRefresh()
                }, {
                    refreshLayout?.finishRefresh()
                })
    }

    override fun loadMore() {
        cacheAlbumViewModel.loadNextPage()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // An empty page marks the end of the list; finishLoadMore runs on every path,
                    // including errors, so the footer never stays spinning.
                    if (it.isEmpty()) {
                        refreshLayout?.showNoMore()
                    } else {
                        // Manage mode is left before new rows are appended, both in the helper and
                        // in the host.
                        deleteHelper.exitManageMode()
                        cacheUIListener?.onExitManageMode()
                        cacheAdapter.addMoreData(it as ArrayList<Managable>)
                    }
                    refreshLayout?.finishLoadMore()
                }, {
                    refreshLayout?.finishLoadMore()
                })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment becomes visible with fewer than 8 rows, for example 3, a refresh
            // is started; at 8 or more the current list is kept.
            if (cacheAdapter.dataList.size < 8) refreshLayout?.autoRefresh()
        }
    }

    @Subscribe
    fun onDownloadedListItemCheckChangeEvent(event: DownloadedListItemCheckChangeEvent) {
        // A checked box always enables delete, but an unchecked one re-asks the helper, since
        // other rows may still be selected.
        if (event.isChecked) {
            cacheUIListener?.setDeleteEnabled(true)
            deleteHelper.select(event.key)
        } else {
            deleteHelper.unselect(event.key)
            cacheUIListener?.setDeleteEnabled(deleteHelper.hasSelection())
        }
    }

    @Subscribe
    fun onDownloadedListItemClickEvent(event: DownloadedListItemClickEvent) {
        val fragment = DownloadDetailFragmentFactory.newInstance(event.item)
        fragment.setFragmentAnimator(FragmentAnimator(R.anim.bottom_in, R.anim.bottom_out))
        // The detail page is started from the grandparent fragment, which must be a
        // SupportFragment; with no grandparent the click does nothing.
        parentFragment?.parentFragment?.let {
            (it as SupportFragment).start(fragment)
        }
    }

    @Subscribe
    fun onVideoDownloadCompleteEvent(event: VideoDownloadCompleteEvent) {
        if (event.isSuccess) {
            updateDownloadSuccessCount()
            // Only a successful download with a known album id updates a row; the count is
            // refreshed for every successful download.
            event.albumId?.let { albumId ->
                cacheAlbumViewModel.findAlbumCache(albumId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe({
                            it?.let {
                                addOrUpdateAlbumInfo(it)
                            }
                        }, { })
            }
        }
    }

    @Subscribe
    fun onCachedAudioDeleteEvent(event: CachedAudioDeleteEvent) {
        updateDownloadSuccessCount()
        cacheAlbumViewModel.findAlbumCache(event.albumId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // When the album no longer has a cache entry, a placeholder holding only the
                    // album id is built so the matching row can still be found and handled.
                    if (it != null) {
                        deleteOrUpdateAlbumInfo(it)
                    } else {
                        val commonCache = CommonCache()
                        val albumInfo = AlbumInfo()
                        albumInfo.id = event.albumId
                        commonCache.albumInfo = albumInfo
                        deleteOrUpdateAlbumInfo(commonCache)
                    }
                }, { })

    }

    /**
     * forEachIndexed is inline, so the return inside the loop leaves this whole method once an
     * existing row has been replaced.
     */
    private fun addOrUpdateAlbumInfo(commonCache: CommonCache) {
        // 判断下载管理页是否处于 编辑状态
        commonCache.manage = cacheAdapter.isManageMode()
        // Stays -1 when no row is older than the new entry, which appends it at the end. Example:
        // rows with updateTime 50, 30 and 10 and a new entry with 40 give insertAt 1, so it lands
        // between 50 and 30.
        var insertAt = -1
        cacheAdapter.dataList.forEachIndexed { index, managable ->
            if (managable is CommonCache) {
                val albumId = managable.albumInfo?.id
                if (albumId == commonCache.albumInfo?.id) {
                    // A matching row is replaced where it stands and is not moved to keep the
                    // order by updateTime.
                    cacheAdapter.dataList[index] = commonCache
                    cacheAdapter.notifyDataSetChanged()
                    return
                }
                // 以最近下载的专辑在前的规则，按updateTime的时间排序
                if (insertAt < 0 && commonCache.updateTime > managable.updateTime) {
                    insertAt = index
                }
            }
        }
        if (insertAt >= 0) {
            cacheAdapter.dataList.add(insertAt, commonCache)
        } else {
            cacheAdapter.dataList.add(commonCache)
        }
        cacheAdapter.notifyDataSetChanged()
    }

    private fun deleteOrUpdateAlbumInfo(commonCache: CommonCache) {
        // The return right after removeAt stops the loop at once, so iteration never continues
        // over the shortened list; if no row matches the album id, nothing changes.
        cacheAdapter.dataList.forEachIndexed { index, managable ->
            if (managable is CommonCache) {
                if (managable.albumInfo?.id == commonCache.albumInfo?.id) {
                    // An entry with no video caches left removes its row; otherwise the row is
                    // swapped for the updated entry.
                    if (commonCache.videoCacheList.size == 0) {
                        cacheAdapter.dataList.removeAt(index)
                    } else {
                        cacheAdapter.dataList[index] = commonCache
                    }
                    cacheAdapter.notifyDataSetChanged()
                    return
                }
            }
        }
    }
}

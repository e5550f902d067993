/*
 * Lists downloaded albums in a refreshable list, with a summary of the space downloads use against
 * free storage and a bar for selecting and deleting albums. Loading and deletion call
 * DownloadTasksManager on an IO thread, hand the result to the main thread through
 * RxSchedulers.ioToMain, and are bound to the view's lifetime. RxBus events drive item selection,
 * opening the detail screen and marking failed audio. The RxBus registration made in
 * initRefreshView is undone in onDestroyView, so these events only arrive while the view exists.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.R
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.download.support.DownloadStorage
import com.solvovan.mifm.events.DownloadErrorEvent
import com.solvovan.mifm.events.DownloadItemCheckChangeEvent
import com.solvovan.mifm.events.StartDownloadDetailFragmentEvent
import com.solvovan.mifm.SupportFragment
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.managedelete.DeleteManageAdapter
import com.solvovan.mifm.ui.adapter.managedelete.DeleteManager
import com.solvovan.mifm.ui.adapter.managedelete.ManageControllerView
import com.solvovan.mifm.ui.adapter.managedelete.ManageDeleteViewHolder
import com.solvovan.mifm.ui.adapter.subscribe.ManageItemHolder
import com.solvovan.mifm.util.FileUtil
import com.trello.rxlifecycle.FragmentEvent
import kotlinx.android.synthetic.main.fragment_download.*
import rx.Observable

class DownloadFragment : BaseRefreshListFragment() {
    /**
     * Holds the last list delivered by loadData so that onDownloadError can find an album by its
     * id. It stays null until the first load succeeds.
     */
    private var data: List<TasksAlbumModel>? = null
    
    private lateinit var downloadAdapter: DeleteManageAdapter<TasksAlbumModel>
    
    private lateinit var manageDeleteViewHolder: ManageDeleteViewHolder<TasksAlbumModel>
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download, container, false)
    }
    
    override fun initRefreshView(view: View) {
        channelTitle.text = resources.getString(R.string.video_cache_title)
        
        refreshLayout = view.findViewById(R.id.refreshLayout)
        
        val emptyView = LayoutInflater.from(context).inflate(R.layout.cache_black_item, null, false) as TextView
        emptyView.setText(R.string.empty_download)
        refreshLayout!!.setEView(emptyView)
        
        downloadAdapter = DeleteManageAdapter()
        downloadAdapter.delegatesManager.addDelegate(ManageItemHolder())
        refreshLayout?.setAdapter(downloadAdapter)
        // Every album is fetched in one load, so load-more is turned off; loadMore just reloads
        // everything.
        refreshLayout?.setLoadMoreEnabled(false)
        
        manageDeleteViewHolder = ManageDeleteViewHolder()
        manageDeleteViewHolder.attachAdapter(downloadAdapter)
        manageDeleteViewHolder.attachDeleteManager(object : DeleteManager<TasksAlbumModel> {
            override fun delete(key: List<TasksAlbumModel>) {
                timber.log.Timber.i("delete: $key")
                // Each album's audio tasks are cleared before the album itself. The emitted empty
                // string only signals the subscriber that clearing has finished.
                Observable.create(Observable.OnSubscribe<String> {
                    key.forEach {
                        it.audioMap.entries.forEach {
                            DownloadTasksManager.clearAudio(it.value)
                        }
                        DownloadTasksManager.clearAlbum(it)
                    }
                    it.onNext("")
                    it.onCompleted()
                })
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({
                            // This runs on the main thread after clearing. It removes the deleted
                            // albums from the adapter, then sums getSoFar over the albums that
                            // remain, so the space line reflects only the downloads that are left.
                            downloadAdapter.deleteData(key)
                            var usedBytes: Long = 0
                            downloadAdapter.data.forEach {
                                it.audioMap.entries.forEach {
                                    usedBytes += DownloadTasksManager.getSoFar((it.value))
                                }
                            }
                            setSpace(downloadAdapter.data, usedBytes)
                        }, { timber.log.Timber.e(it) })
            }
        })
        
        val controlView: ManageControllerView<TasksAlbumModel> = ManageControllerView()
        controlView.fillWithViews(edit,
                llEdit,
                delete,
                cancel,
                selectAll,
                div)
        manageDeleteViewHolder.attachView(controlView)
        // This is paired with the unregister in onDestroyView. A recreated view runs
        // initRefreshView again and registers again.
        RxBus.get().register(this)
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onStartDetail(event: StartDownloadDetailFragmentEvent) {
        (parentFragment as? SupportFragment ?: this).start(DownloadDetailFragmentFactory.newInstance(event.data))
    }
    
    override fun refreshData() {
        loadData()
    }
    
    private fun loadData() {
        // A new counter starts at zero on each call. It is filled on the IO thread before onNext,
        // so the subscriber sees the full total. For example, two albums whose tasks have 1 MB and
        // 3 MB downloaded give 4 MB.
        var usedBytes: Long = 0
        Observable.create(Observable.OnSubscribe<List<TasksAlbumModel>> {
            val data = DownloadTasksManager.getTasks()
            // total bytes already downloaded over all audio tasks
            data.forEach {
                it.audioMap.entries.forEach {
                    usedBytes += DownloadTasksManager.getSoFar(it.value)
                }
            }
            
            it.onNext(data)
        })
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    data = it
                    downloadAdapter.clearData()
                    // addData takes an ArrayList, so the list from getTasks is cast to one. Any
                    // other list type would throw here and reach the error handler, which only
                    // stops the refresh.
                    downloadAdapter.addData(it as ArrayList<TasksAlbumModel>)
                    refreshLayout?.stopRefresh()
                    setSpace(it, usedBytes)
                }, {
                    timber.log.Timber.e(it)
                    refreshLayout?.stopRefresh()
                })
    }
    
    private fun setSpace(it: List<TasksAlbumModel>, useSize: Long) {
        // With no albums, the space summary, the count and the manage bar are all hidden.
        if (it.isEmpty()) {
            space.visibility = View.GONE
            count.visibility = View.GONE
            manageLayout.visibility = View.GONE
        } else {
            space.visibility = View.VISIBLE
            // The used figure is the byte sum passed in. The free figure is measured on the first
            // path returned by DownloadStorage. If the fragment has no context, the text is set to
            // null.
            space.text =
                    context?.getString(R.string.album_use_space, FileUtil.getSize(useSize), FileUtil.getSize(FileDownloadUtils.getFreeSpaceBytes(DownloadStorage.getStoragePaths(MainApp.getInstance())[0].path)))
            count.visibility = View.VISIBLE
            count.text = it.size.toString()
            manageLayout.visibility = View.VISIBLE
        }
    }
    
    override fun loadMore() {
        loadData()
    }
    
    /**
     * The list reloads each time the fragment becomes visible, so it is current again after
     * returning from the detail screen.
     */
    override fun onSupportVisible() {
        refreshData()
    }
    
    @Subscribe
    fun onItemCheckChanged(event: DownloadItemCheckChangeEvent) {
        // item.delete carries the checkbox state. Checked items join the pending delete set, and
        // unchecked items leave it.
        if (event.item.delete)
            manageDeleteViewHolder.addToDelete(event.item)
        else manageDeleteViewHolder.removeFromDelete(event.item)
    }
    
    @Subscribe
    fun onDownloadError(event: DownloadErrorEvent) {
        data?.forEach {
            // The event carries the album id as a string, so the id is compared in string form.
            // Only the first matching album is updated: its failed audio gets an empty URL and the
            // adapter is redrawn.
            if (event.albumId == it.id.toString()) {
                it.audioMap[event.audioId]?.passageItem?.url = ""
                downloadAdapter.notifyDataChanged()
                return
            }
        }
    }
}

/*
 * Shows the combined download state and progress of one album of audio items. setData removes this
 * view's registration for the previous album id with DownloadTasksManager, recomputes from the new
 * album and registers it, so album callbacks route back here. Each task callback recomputes state
 * and bytes across every item in audioMap, then redraws. The optional listener receives the summed
 * byte counts on every recompute.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.github.salomonbrys.kodein.instance
import com.liulishuo.filedownloader.BaseDownloadTask
import com.solvovan.mifm.cache.AudioCacheManager
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.download.TasksAudioModel

/**
 * 专辑下载
 */
class AlbumDownloadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : DownloadView(context, attrs, defStyleAttr) {

    interface DownloadListener {
        fun download(soFarBytes: Long, totalBytes: Long)
    }

    private var data: TasksAlbumModel? = null
    private var listener: DownloadListener? = null

    override fun download() {
        DownloadTasksManager.downloadAlbum(context, data)
    }

    private val audioCacheManager : AudioCacheManager by injector.instance<AudioCacheManager>()

    override fun showFinish(): Boolean {
        return false
    }

    /**
     * Copies the url and download id onto the audioMap entry with the same passage id; setData
     * must run first, since data!! throws while data is null.
     */
    override fun updateAudioModel(model: TasksAudioModel) {
        val passageItem = model.passageItem
        passageItem?.let {
            data!!.audioMap[passageItem.id]?.passageItem?.url = passageItem.url
            data!!.audioMap[passageItem.id]?.downloadId = model.downloadId
        }
    }

    override fun pause() {
        // Pauses the album by pausing every item's download id.
        data?.audioMap?.forEach {
            DownloadTasksManager.pause(it.value.downloadId)
        }
    }

    fun setDownloadListener(lis: (soFarBytes: Long, totalBytes: Long) -> Unit) {
        listener = object : DownloadListener {
            override fun download(soFarBytes: Long, totalBytes: Long) {
                lis.invoke(soFarBytes, totalBytes)
            }
        }
    }

    fun setData(data: TasksAlbumModel) {
        // On the first call this.data is null, so the id passed is the string "null".
        DownloadTasksManager.unRegisterAlbumListener(this.data?.id.toString(), this)
        this.data = data
        refreshStateAndProcess()
        DownloadTasksManager.registerAlbumListener(data.id.toString(), this)
    }

    /**
     * Requires data to be set, because data!! throws otherwise.
     */
    private fun refreshStateAndProcess() {
        prepare = data!!.prepare
        // Starts at COMPLETED and stays there only if no item is still downloading or paused.
        state = DownloadState.COMPLETED
        var total = 0L
        var soFar = 0L
        data!!.audioMap.forEach {
            // Once any item is DOWNLOAD or WAIT, later statuses are not read, but bytes are still
            // summed for every item. Example: item statuses COMPLETED, PAUSE, WAIT give COMPLETED,
            // then PAUSE, then DOWNLOAD.
            if (state != DownloadState.DOWNLOAD) {
                val state = DownloadTasksManager.getStatus(it.value)
                if (state == DownloadState.DOWNLOAD || state == DownloadState.WAIT) {
                    this.state = DownloadState.DOWNLOAD
                }
                if (this.state != DownloadState.DOWNLOAD && (state == DownloadState.PAUSE || state == DownloadState.ERROR || state == DownloadState.UNDOWNLOAD)) {
                    this.state = DownloadState.PAUSE
                }
            }
            soFar += DownloadTasksManager.getSoFar(it.value)
            total += DownloadTasksManager.getTotal(it.value)
        }
        // Example: 30 of 120 bytes gives 0.25; a zero total gives 0 instead of dividing by zero.
        this.process = if (total == 0L) 0f else 1f * soFar / total
        listener?.download(soFar, total)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters on detach so callbacks stop reaching this view.
        data?.let {
            DownloadTasksManager.unRegisterAlbumListener(it.id.toString(), this)
        }
    }

    override fun completed(task: BaseDownloadTask?) {
        refreshStateAndProcess()
        invalidate()
    }

    override fun warn(task: BaseDownloadTask?) {
        refreshStateAndProcess()
        invalidate()
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        refreshStateAndProcess()
        invalidate()
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        refreshStateAndProcess()
        invalidate()
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        refreshStateAndProcess()
        invalidate()
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        refreshStateAndProcess()
        invalidate()
    }
}

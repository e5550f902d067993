/*
 * Binds a download button to the audio of an AudioInfo, tracking its task in DownloadTasksManager
 * keyed by the passage item id. setCurrentAudioInfo moves the listener registration, fetches the
 * task by album and item id, and sets prepare, state and process. download passes the AudioInfo
 * itself to the manager when no task with a URL exists. updateAudioModel replaces the held task
 * with the pushed one. Attach and detach register and drop the listener, so a detached view gets
 * no updates.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.cache.AudioCacheManager
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAudioModel

class DetailDownloadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DownloadView(context, attrs, defStyleAttr) {

    private val audioCacheManager: AudioCacheManager by injector.instance<AudioCacheManager>()

    private var downloadInfo: TasksAudioModel? = null
    private var audioInfo: AudioInfo? = null

    fun setCurrentAudioInfo(audioInfo: AudioInfo, model: TasksAudioModel?) {
        // Drops the listener of the previously shown audio before switching; on the first call the
        // key is null.
        DownloadTasksManager.unRegisterAudioListener(this.audioInfo?.passageItem?.id, this)

        this.audioInfo = audioInfo
        this.downloadInfo = DownloadTasksManager.getAudioTask(audioInfo.albumInfo.id, audioInfo.passageItem.id)
        DownloadTasksManager.registerAudioListener(audioInfo.passageItem.id, this)

        if (this.downloadInfo == null) {
            prepare = false
            state = DownloadState.UNDOWNLOAD
            process = 0f
        } else {
            // A task with id 0 is drawn as preparing with no progress, and state keeps its old
            // value.
            if (this.downloadInfo!!.id == 0) {
                prepare = true
                process = 0f
            } else {
                prepare = false
                state = DownloadTasksManager.getStatus(this.downloadInfo!!)
                val total = DownloadTasksManager.getTotal(this.downloadInfo!!).toFloat()
                val soFar = DownloadTasksManager.getSoFar(this.downloadInfo!!)
                // E.g. 3,000,000 of 12,000,000 bytes gives 0.25; a zero total gives 0 rather than
                // NaN.
                process = if (total == 0f) 0f else soFar / total
            }
        }
        invalidate()
    }

    override fun download() {
        // With no audio set, download only clears the preparing flag.
        if (audioInfo == null)
            prepare = false
        else
            downloadAudio(audioInfo!!)
    }

    private fun downloadAudio(audioInfo: AudioInfo) {
        //如果下载data已经有存在时
        if (downloadInfo != null) {

            val passageUrl = downloadInfo!!.passageItem?.url
            if (!TextUtils.isEmpty(passageUrl)) {
                DownloadTasksManager.start(downloadInfo!!)
                prepare = false
                return
            }
        }

        // The last argument is true only when no task exists yet for this audio.
        DownloadTasksManager.downloadAudio(context, audioInfo, downloadInfo == null)
    }

    public override fun pause() {
        if (downloadInfo != null) {
            DownloadTasksManager.pause(downloadInfo!!.downloadId)
        }
    }


    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (audioInfo != null) {
            DownloadTasksManager.unRegisterAudioListener(audioInfo!!.passageItem.id, this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers again after a reattach, because detaching unregistered the view; before any
        // setCurrentAudioInfo the key is null.
        DownloadTasksManager.registerAudioListener(audioInfo?.passageItem?.id, this)
    }

    /**
     * Copies the URL and downloadId into the old task, then holds the pushed model, so later start
     * and pause calls use it.
     */
    override fun updateAudioModel(model: TasksAudioModel) {
        if (downloadInfo?.passageItem != null)
            downloadInfo!!.passageItem!!.url = model.passageItem!!.url
        downloadInfo?.downloadId = model.downloadId
        downloadInfo = model
    }
}

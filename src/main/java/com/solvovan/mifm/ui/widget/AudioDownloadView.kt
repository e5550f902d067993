/*
 * Binds a download button to one audio task from DownloadTasksManager. setData looks the task up
 * by album and item id, moves this view's listener registration to it, and sets prepare, state and
 * process for drawing. download either restarts a task that already has a passage URL or asks the
 * manager to download from newAudioInfo. pause stops the task by downloadId, and updateAudioModel
 * copies the URL and downloadId pushed to the listener into the held task.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.cache.AudioCacheManager
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAudioModel

class AudioDownloadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DownloadView(context, attrs, defStyleAttr) {

    private val audioCacheManager: AudioCacheManager by injector.instance<AudioCacheManager>()

    private var data: TasksAudioModel? = null

    protected override fun showFinish(): Boolean {
        return false
    }

    fun setData(model: TasksAudioModel?) {

        // Unregisters from the previous task first, so the view listens to only the task it now
        // shows; on the first call data is null and the key is the string "null".
        DownloadTasksManager.unRegisterAudioListener(data?.id.toString(), this)

        data = DownloadTasksManager.getAudioTask(model?.albumId.toString(), model?.id.toString())
        DownloadTasksManager.registerAudioListener(data?.id.toString(), this)

        if (data == null) {
            prepare = false
            state = DownloadState.UNDOWNLOAD
            process = 0f
        } else {
            // A task whose id is 0 is drawn as preparing with no progress, and state is left as it
            // was.
            if (data!!.id == 0) {
                prepare = true
                process = 0f
            } else {
                prepare = false
                state = DownloadTasksManager.getStatus(data!!)
                val total = DownloadTasksManager.getTotal(data!!).toFloat()
                val soFar = DownloadTasksManager.getSoFar(data!!)
                // Progress is a fraction, e.g. 2,500,000 of 10,000,000 bytes gives 0.25; a zero
                // total yields 0 instead of NaN.
                process = if (total == 0f) 0f else soFar / total
            }
        }

        invalidate()
    }

    /**
     * Copies the pushed URL and downloadId into the held task, which download() and pause() read
     * next.
     */
    override fun updateAudioModel(model: TasksAudioModel) {
        if (data?.passageItem != null)
            data!!.passageItem!!.url = model.passageItem!!.url
        data?.downloadId = model.downloadId
    }

    override fun download() {
        if (data != null) {

            // A task that already has a passage URL is restarted directly; otherwise the manager
            // downloads from an AudioInfo built by newAudioInfo.
            val passageUrl = data!!.passageItem?.url
            if (!TextUtils.isEmpty(passageUrl)) {
                DownloadTasksManager.start(data!!)
                prepare = false
                return
            }

            DownloadTasksManager.downloadAudio(context, newAudioInfo(data!!), false)
        }
    }

    public override fun pause() {
        if (data != null) {
            DownloadTasksManager.pause(data!!.downloadId)
        }
    }

    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (data != null) {
            DownloadTasksManager.unRegisterAudioListener(data!!.id.toString(), this)
        }
    }
}

/*
 * When a single-audio task finishes, stores the returned model under its passage id and then marks
 * preparation finished for that id, in that order.
 */
package com.solvovan.mifm.download

import android.content.Context
import com.solvovan.mifm.data.models.AudioInfo
import rx.functions.Action1

internal class AudioDownloadCompleteHandler(private val info: AudioInfo, private val context: Context, private val force: Boolean) : Action1<TasksAudioModel> {
    override fun call(it: TasksAudioModel) {
        DownloadTasksManager.updateAudioModel(info.passageItem.id, it)
        DownloadTasksManager.prepareFinish(info.passageItem.id)
    }
}

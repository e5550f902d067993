/*
 * Turns each AudioInfo into a single-item Observable of TasksAudioModel for use as a Func1 in an
 * Rx chain. Nothing runs until subscription, and then exactly one model is emitted before
 * completion.
 */
package com.solvovan.mifm.download

import android.content.Context
import android.text.TextUtils
import com.solvovan.mifm.data.models.AudioInfo
import rx.Observable
import rx.functions.Func1

internal class AlbumAudioResolver(private val context: Context, private val album: TasksAlbumModel?) : Func1<AudioInfo, Observable<TasksAudioModel>> {
    override fun call(info: AudioInfo): Observable<TasksAudioModel> {
        return resolveTasksAudio(info)
    }

    fun resolveTasksAudio(info: AudioInfo): Observable<TasksAudioModel> {
        return Observable.create(Observable.OnSubscribe<TasksAudioModel> {
            // With an empty album id, the existing entry for this passage id in the album's
            // audioMap is restarted rather than added, so album must be non-null on this path.
            if (TextUtils.isEmpty(info.albumInfo.id)) {
                DownloadTasksManager.startTask(album!!.audioMap[info.passageItem.id])
                //just notify observers to update and start download.
                it.onNext(TasksAudioModel())
                it.onCompleted()
            } else {
                DownloadTasksManager.addTask(info.albumInfo, info.passageItem, false) { model: TasksAudioModel? ->
                    it.onNext(model)
                    it.onCompleted()
                }
            }
        })
    }
}

/*
 * Wraps DownloadTasksManager.addTask in a deferred Observable that emits the resulting
 * TasksAudioModel once and then completes. The force flag given at construction is passed through
 * to addTask.
 */
package com.solvovan.mifm.download

import android.content.Context
import com.solvovan.mifm.data.models.AudioInfo
import rx.Observable
import rx.functions.Func1

/**
 * 单个文件下载
 */
internal class AudioDownloadMapper(private val info: AudioInfo, private val context: Context, private val force: Boolean) : Func1<AudioInfo, Observable<TasksAudioModel>> {
    override fun call(info: AudioInfo): Observable<TasksAudioModel> {
        return createDownloadObservable(info)
    }

    internal fun createDownloadObservable(info: AudioInfo): Observable<TasksAudioModel> {
        return Observable.create(Observable.OnSubscribe<TasksAudioModel> {
            DownloadTasksManager.addTask(info.albumInfo, info.passageItem, force) { model: TasksAudioModel? ->
                // the album task is looked up with the info this mapper was created with
                val albumTask = DownloadTasksManager.cacheMap[this@AudioDownloadMapper.info.albumInfo.id]!!
                albumTask.audioMap[this@AudioDownloadMapper.info.passageItem.id] = model!!
                it.onNext(model)
                it.onCompleted()
            }
        })
    }
}

package com.solvovan.mifm.download

import android.content.Context
import android.text.TextUtils
import com.solvovan.mifm.data.models.AudioInfo
import rx.Observable
import rx.functions.Func1

//further deal with audioModel when model has no local route,
//or error status before.
internal class AudioModelResolver(private val context: Context, private val album: TasksAlbumModel) : Func1<TasksAudioModel, Observable<AudioInfo>> {
    override fun call(audioModel: TasksAudioModel): Observable<AudioInfo> {
        return resolveAudio(audioModel)
    }

    fun resolveAudio(model: TasksAudioModel): Observable<AudioInfo> {
        // A model not in ERROR with a non-empty url is passed on at once; otherwise it is cached
        // first.
        if (DownloadTasksManager.getStatus(model) != DownloadState.ERROR
                && !TextUtils.isEmpty(model.passageItem?.url)) {
            return Observable.create(Observable.OnSubscribe<AudioInfo> {
                val info = AudioInfo()
                // The emitted AudioInfo carries only the audio id, as a string.
                info.passageItem.id = model.id.toString()
                it.onNext(info)
                it.onCompleted()
            })
        } else {
            //not cache status, need download first then start download.
            return DownloadTasksManager.audioCacheManager.cacheAudio(context.applicationContext, DownloadTasksManager.newAudioInfo(model))
        }
    }
}

/*
 * Starts a download through the shared download manager when subscribed. It turns the waiting
 * callback into one DownloadInfo item followed by completion. Target, title and key are held in
 * Ref wrappers, so their element values are read when the code runs, not when the object is built.
 */
package com.solvovan.mifm.cache

import android.content.Context
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.download.DownloadInfo
import com.solvovan.mifm.download.support.DownloadManager
import com.solvovan.mifm.download.support.DownloadTarget
import com.solvovan.mifm.download.support.DownloadVideoAdapter
import kotlin.jvm.internal.Ref
import rx.Observable
import rx.Subscriber

internal class DownloadAudioOnSubscribe(val audioCacheManager: AudioCacheManager, val context: Context, val target: Ref.ObjectRef<DownloadTarget>, val title: Ref.ObjectRef<String>, val key: Ref.ObjectRef<String>, val info: AudioInfo) : Observable.OnSubscribe<DownloadInfo> {
    override fun call(subscriber: Subscriber<in DownloadInfo>) {
        subscribeDownload(subscriber)
    }

    fun subscribeDownload(subscriber: Subscriber<in DownloadInfo>) {
        // The target is read from its Ref at subscription time, and the adapter is built with the
        // same info that ends up on the emitted item.
        DownloadManager.getInstance().downloadVideo(context, this.target.element, object : DownloadVideoAdapter(info) {
            override fun onDownloadWaiting(url: String) {
                val downloadInfo = DownloadInfo()
                downloadInfo.title = this@DownloadAudioOnSubscribe.title.element
                // Wraps the key in fixed pipe-separated markers. For the key abc the hint is
                // WaitingDownload|identify|abc|canTryStartDownload.
                downloadInfo.hint = "WaitingDownload|identify|" + this@DownloadAudioOnSubscribe.key.element + "|canTryStartDownload"
                downloadInfo.msg = audioCacheManager.getWarningMessage(context, VideoCacheWarning.WaitingDownload)
                downloadInfo.key = this@DownloadAudioOnSubscribe.key.element
                downloadInfo.url = url
                downloadInfo.pushIntoDownloadQueue = true
                downloadInfo.audioInfo = info

                // Emits the entry that is waiting in the queue and completes the stream right
                // after it.
                subscriber.onNext(downloadInfo)
                subscriber.onCompleted()
            }
        })
    }
}

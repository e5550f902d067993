/*
 * Rx error callback for enqueueing the audio item: it drops the DownloadManager observer held
 * under the passage item's URL and logs a debug line naming the enqueue step.
 */
package com.solvovan.mifm.ui.widget

import android.util.Log

import com.solvovan.mifm.cache.CacheLogTags
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.download.support.DownloadManager

import rx.functions.Action1

/**
 * Called when enqueueing the audio item fails: stops observing its download URL.
 */
internal class EnqueueVideoFailHandler<T> internal constructor(
    internal val audioInfo: AudioInfo
) : Action1<Throwable> {

    override fun call(throwable: Throwable?) {
        // Delegates so the same cleanup can also be run by calling handleFailure directly.
        handleFailure(throwable)
    }

    fun handleFailure(throwable: Throwable?) {
        // Identical cleanup to the download failure path; only the log message differs.
        DownloadManager.getInstance().removeObserver(audioInfo.passageItem.url)
        Log.d(CacheLogTags.getLogTag(), "DM|enqueueVideo|fail")
    }
}

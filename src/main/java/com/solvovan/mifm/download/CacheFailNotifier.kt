/*
 * Reports a failed cache download to the user and to registered listeners. A true value adds a
 * toast and, when both ids are non-empty, posts a DownloadErrorEvent on RxBus. Every call then
 * passes the task and error to each listener of the audio and then of the album.
 */
package com.solvovan.mifm.download

import android.text.TextUtils
import com.hwangjr.rxbus.RxBus
import com.liulishuo.filedownloader.BaseDownloadTask
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.R
import com.solvovan.mifm.events.DownloadErrorEvent
import com.solvovan.mifm.util.app.ToastUtils
import rx.functions.Action1

internal class CacheFailNotifier(private val albumId: String?,
                                 private val audioId: String?,
                                 private val task: BaseDownloadTask?, private val error: Throwable?) : Action1<Boolean> {
    override fun call(it: Boolean) {
        if (it) {
            ToastUtils.showToast(MainApp.context, MainApp.context.getString(R.string.video_cache_fail_for_others_reason))
            if (!TextUtils.isEmpty(audioId)
                    && !TextUtils.isEmpty(albumId)) {
                RxBus.get().post(DownloadErrorEvent(audioId!!, albumId!!))
            }

        }

        // The listener lookups run whatever the flag is. A null id or a missing map entry just
        // skips that group.
        if (audioId != null) {
            val audioListener = DownloadTasksManager.audioListenerMap[audioId]
            if (audioListener != null) {
                for (listener in audioListener) {
                    listener.error(task, error)
                }
            }
        }

        if (albumId != null) {
            val listeners = DownloadTasksManager.albumListenerMap[albumId]
            if (listeners != null) {
                for (listener in listeners) {
                    listener.error(task, error)
                }
            }
        }
    }
}

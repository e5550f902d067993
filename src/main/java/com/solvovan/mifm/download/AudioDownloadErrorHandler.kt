/*
 * Handles a failed single-audio download. It logs the error, drops the passage entry from its
 * album's audioMap if that album is cached, shows a failure toast and ends preparation.
 */
package com.solvovan.mifm.download

import android.content.Context
import log.util.Logger
import com.solvovan.mifm.data.models.AudioInfo
import rx.functions.Action1

/**
 * 单个文件下载失败
 */
internal class AudioDownloadErrorHandler(private val info: AudioInfo, private val context: Context, private val force: Boolean) : Action1<Throwable> {
    override fun call(it: Throwable) {
        Logger.e(it)
        DownloadTasksManager.cacheMap[info.albumInfo.id]?.audioMap?.remove(info.passageItem.id)
        DownloadTasksManager.showFailToast(context, it)
        DownloadTasksManager.prepareFinish(info.passageItem.id)
    }
}

/*
 * On a failed album preparation, logs the error, shows a failure toast, clears isPrepare and
 * signals that preparation finished for the album's id.
 */
package com.solvovan.mifm.download

import android.content.Context
import log.util.Logger
import rx.functions.Action1

internal class PrepareErrorHandler(val album: TasksAlbumModel, private val context: Context, val model: TasksAlbumModel) : Action1<Throwable> {
    override fun call(it: Throwable) {
        Logger.e(it)
        DownloadTasksManager.showFailToast(context, it)
        album.isPrepare = false
        DownloadTasksManager.albumPrepareFinish(album.id.toString())
    }
}

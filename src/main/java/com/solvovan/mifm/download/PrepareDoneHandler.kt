/*
 * Ends album preparation: clears isPrepare, passes a model with a nonzero id to updateAlbumModel,
 * then signals that the album is finished.
 */
package com.solvovan.mifm.download

import rx.functions.Action1

internal class PrepareDoneHandler(val album: TasksAlbumModel) : Action1<TasksAudioModel> {
    override fun call(it: TasksAudioModel) {
        album.isPrepare = false
        if (it.id != 0) {
            DownloadTasksManager.updateAlbumModel(it.albumId.toString(), it)
        }
        DownloadTasksManager.albumPrepareFinish(album.id.toString())
    }
}

/*
 * Loads every successfully downloaded audio of one album, sorted by audio id in the direction
 * isAscOrderType picks. The query runs in the background, and AllCachedDataCallback converts the
 * rows and emits them as one list.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbAudioCache
import com.solvovan.mifm.data.models.jsondata.common.CommonVideoCache
import com.solvovan.mifm.download.support.DownloadState
import rx.Observable
import rx.Subscriber

class CacheRepositoryLoadAlbumAllCachedDataOnSubscribe(private val albumId: String, private val isAscOrderType: Boolean) : Observable.OnSubscribe<List<CommonVideoCache>> {

    override fun call(subscriber: Subscriber<in List<CommonVideoCache>>) {
        // Held in a var so the chosen ordering can be assigned back before the find runs.
        var step = DbAudioCache.query
                .whereEqualTo(DbAudioCache.ALBUM_ID, albumId)
                .whereEqualTo(DbAudioCache.STATE, DownloadState.SUCCESS.code)

        // Sort by audio id, ascending or descending
        if (isAscOrderType) {
            step = step.addAscendingOrder(DbAudioCache.AUDIO_ID)
        } else {
            step = step.addDescendingOrder(DbAudioCache.AUDIO_ID)
        }

        step.findInBackground(AllCachedDataCallback(subscriber))
    }

}

/*
 * Builds the cached view of one album synchronously when an Observable is subscribed. It reads the
 * album rows from DbCache and takes album metadata from the first one. It then fetches that
 * album's audio rows whose state is SUCCESS and wraps each one, as a CommonVideoCache, inside a
 * CommonCache. Exactly one value, which may be null, is emitted before completion.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbAudioCache
import com.solvovan.mifm.data.db.DbCache
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.common.CommonCache
import com.solvovan.mifm.data.models.jsondata.common.CommonVideoCache
import com.solvovan.mifm.download.support.DownloadState
import com.solvovan.mifm.util.JsonHelper
import rx.Observable
import rx.Subscriber

class CacheRepositoryGetAlbumCacheDataOnSubscribe(private val albumId: String) : Observable.OnSubscribe<CommonCache?> {

    override fun call(subscriber: Subscriber<in CommonCache?>) {
        val cacheList = DbCache.query.whereEqualTo(DbCache.ALBUM_ID, albumId).find()
        if (cacheList == null || cacheList.size <= 0) {
            // A missing album emits null, so subscribers must handle a null value, not only an
            // empty cache.
            subscriber.onNext(null);
            subscriber.onCompleted()
        } else {
            var commonCache: CommonCache? = null
            // Only the first matching row is used, and its album id equals albumId because the
            // query filtered on it.
            val videoId = cacheList[0].albumId
            // The album metadata is stored as JSON text and is parsed before the audio query, so
            // it is parsed and then discarded when no audio is downloaded.
            var albumInfo = JsonHelper.getInstance().fromJson(cacheList[0].albumInfo, AlbumInfo::class.java)

            val videoCacheList = DbAudioCache.query
                    .whereEqualTo(DbAudioCache.ALBUM_ID, videoId)
                    .whereEqualTo(DbAudioCache.STATE, DownloadState.SUCCESS.code)
                    .find()

            // Only albums with at least one fully downloaded audio produce a cache entry
            if (videoCacheList.size > 0) {
                commonCache = CommonCache()
                commonCache.albumInfo = albumInfo
                commonCache.id = videoId
                commonCache.updateTime = cacheList[0].lastUpdate

                for (cache in videoCacheList) {

                    var audioInfo: AudioInfo = JsonHelper.getInstance().fromJson(cache.audioInfo, AudioInfo::class.java)
                    val item = CommonVideoCache(audioInfo)

                    item.key = cache.key
                    item.url = cache.url
                    item.path = cache.path
                    item.progress = cache.progress
                    item.completeSize = cache.comleteSize
                    item.totalSize = cache.totalSize
                    item.state = cache.state
                    item.autoStart = cache.autoStart
                    item.clicked = cache.clicked
                    item.failReason = cache.failReason
                    item.errorCode = cache.errorCode
                    item.updateTime = cache.lastUpdate

                    commonCache.videoCacheList.add(item)
                }
            }
            // commonCache is still null when the album exists but has no successful downloads, so
            // subscribers see that case the same way as a missing album.
            subscriber.onNext(commonCache);
            subscriber.onCompleted()
        }
    }
}

/*
 * Looks up one audio cache row by its key when subscribed, emits it as a CommonVideoCache and then
 * completes. The row's columns are read into locals, its audioInfo JSON is parsed into an
 * AudioInfo through JsonHelper, and every value is copied onto the new item.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbAudioCache
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.common.CommonVideoCache
import com.solvovan.mifm.util.JsonHelper
import rx.Observable
import rx.Subscriber

class CacheRepositoryGetDataByKeyOnSubscribe(private val key: String) : Observable.OnSubscribe<CommonVideoCache> {

    override fun call(subscriber: Subscriber<in CommonVideoCache>) {

        val cacheList = DbAudioCache.query.whereEqualTo(DbAudioCache.KEY, key).find()

        if (cacheList != null && cacheList.size > 0) {
            // If several rows share the key, only the first returned row is used.
            val videoCache = cacheList[0]

            // This local shadows the constructor's key property and holds the value stored in the
            // row, which matched the query key.
            val key = videoCache.key
            val url = videoCache.url
            val path = videoCache.path
            val progress = videoCache.progress
            val completeSize = videoCache.comleteSize
            val totalSize = videoCache.totalSize
            val state = videoCache.state

            var audioInfo: AudioInfo = JsonHelper.getInstance().fromJson(videoCache.audioInfo, AudioInfo::class.java)
            val item = CommonVideoCache(audioInfo!!)

            val autoStart = videoCache.autoStart
            val clicked = videoCache.clicked
            val failReason = videoCache.failReason
            val errorCode = videoCache.errorCode
            val updateTime = videoCache.lastUpdate

            item.key = key
            item.url = url
            item.path = path
            item.progress = progress
            item.completeSize = completeSize
            item.totalSize = totalSize
            item.state = state
            item.autoStart = autoStart
            item.clicked = clicked
            item.failReason = failReason
            item.errorCode = errorCode
            item.updateTime = updateTime

            subscriber.onNext(item)
            subscriber.onCompleted()
        } else {
            // With no match, an item from the no-argument constructor is emitted instead of null
            // or an error, so callers always get a value and must check its contents to spot a
            // miss.
            subscriber.onNext(CommonVideoCache())
            subscriber.onCompleted()
        }

    }
}

/*
 * Turns the audio cache rows from an asynchronous database find into CommonVideoCache items and
 * emits them to an RxJava subscriber as one list, then completes. Each row's audioInfo column
 * holds JSON that JsonHelper parses into an AudioInfo, and the other columns are copied onto the
 * item one by one.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbAudioCache
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.common.CommonVideoCache
import com.solvovan.mifm.util.JsonHelper
import com.sabres.SabresException
import com.sabres.FindCallback
import rx.Subscriber

class AllCachedDataCallback(private val subscriber: Subscriber<in List<CommonVideoCache>>) : FindCallback<DbAudioCache> {

    override fun done(cacheList: List<DbAudioCache>?, e: SabresException?) {
        // An error, a null result and an empty result all emit an empty list rather than calling
        // onError, so a subscriber sees failure the same way as having no cached audio.
        if (e != null || cacheList == null || cacheList.size <= 0) {
            subscriber?.apply {
                subscriber.onNext(ArrayList())
                subscriber.onCompleted()
            }
        } else {
            // The list is sized to the row count, so three rows give capacity three, and items
            // keep the order the query returned.
            val dataList = ArrayList<CommonVideoCache>(cacheList!!.size)

            for (b in cacheList.indices) {
                var audioInfo: AudioInfo = JsonHelper.getInstance().fromJson(cacheList[b].audioInfo, AudioInfo::class.java)
                val item = CommonVideoCache(audioInfo!!)

                item.key = cacheList[b].key
                item.url = cacheList[b].url
                item.path = cacheList[b].path
                item.progress = cacheList[b].progress
                item.completeSize = cacheList[b].comleteSize
                item.totalSize = cacheList[b].totalSize
                item.state = cacheList[b].state
                item.autoStart = cacheList[b].autoStart
                item.clicked = cacheList[b].clicked
                item.failReason = cacheList[b].failReason
                item.errorCode = cacheList[b].errorCode
                item.updateTime = cacheList[b].lastUpdate

                dataList.add(item)
            }

            subscriber?.apply {
                subscriber.onNext(dataList)
                subscriber.onCompleted()
            }
        }

    }

}

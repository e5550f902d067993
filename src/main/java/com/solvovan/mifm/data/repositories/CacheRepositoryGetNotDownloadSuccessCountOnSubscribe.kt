/*
 * Counts audio cache rows not in the SUCCESS state by starting a background count. call itself
 * emits nothing, and NotDownloadSuccessCountCallback delivers the result to the subscriber when
 * the count ends.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbAudioCache
import com.solvovan.mifm.download.support.DownloadState
import rx.Observable
import rx.Subscriber

object CacheRepositoryGetNotDownloadSuccessCountOnSubscribe : Observable.OnSubscribe<Int> {

    override fun call(subscriber: Subscriber<in Int>) {

        // Counts the entries whose state is anything other than SUCCESS
        DbAudioCache.query
                .whereNotEqualTo(DbAudioCache.STATE, DownloadState.SUCCESS.code)
                .countInBackground(NotDownloadSuccessCountCallback(subscriber))
    }

}

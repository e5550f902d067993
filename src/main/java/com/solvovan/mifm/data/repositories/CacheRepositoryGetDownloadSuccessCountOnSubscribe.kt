/*
 * Counts audio cache rows whose state is SUCCESS. call only starts the count in the background and
 * returns, and DownloadSuccessCountCallback later emits the number and completes.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbAudioCache
import com.solvovan.mifm.download.support.DownloadState
import rx.Observable
import rx.Subscriber

object CacheRepositoryGetDownloadSuccessCountOnSubscribe : Observable.OnSubscribe<Int> {

    override fun call(subscriber: Subscriber<in Int>) {

        DbAudioCache.query
                .whereEqualTo(DbAudioCache.STATE, DownloadState.SUCCESS.code)
                .countInBackground(DownloadSuccessCountCallback(subscriber))
    }

}

/*
 * Passes the background count of unfinished downloads to an RxJava subscriber as one Int, then
 * completes.
 */
package com.solvovan.mifm.data.repositories

import com.sabres.SabresException
import com.sabres.CountCallback
import rx.Subscriber

class NotDownloadSuccessCountCallback(private val subscriber: Subscriber<in Int>) : CountCallback {

    override fun done(count: Long?, e: SabresException?) {
        // Zero is sent only when an error comes with a null or non-positive count, so an error
        // with count 2 still emits 2, and no error with count 7 emits 7.
        if (e != null && (count == null || count <= 0)) {
            subscriber?.apply {
                subscriber.onNext(0)
                subscriber.onCompleted()
            }
        } else {
            subscriber?.apply {
                subscriber.onNext(count!!.toInt())
                subscriber.onCompleted()
            }
        }
    }
}

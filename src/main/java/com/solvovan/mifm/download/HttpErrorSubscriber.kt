/*
 * Classifies a download error for an Rx chain. An HTTP failure also ends preparation for the task
 * id before signalling, while any other error, or null, emits false.
 */
package com.solvovan.mifm.download

import com.liulishuo.filedownloader.exception.FileDownloadHttpException
import rx.Observable
import rx.Subscriber

// emits true when the download failed with an HTTP error
internal class HttpErrorSubscriber(private val error: Throwable?, private val taskId: String?) : Observable.OnSubscribe<Boolean> {
    override fun call(subscriber: Subscriber<in Boolean>) {
        if (error is FileDownloadHttpException) {
            DownloadTasksManager.prepareFinish(taskId.toString())
            subscriber.onNext(true)
        } else {
            subscriber.onNext(false)
        }
        subscriber.onCompleted()
    }
}

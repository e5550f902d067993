package com.solvovan.mifm.data.viewmodel

import rx.Observable
import rx.Subscriber

/**
 * This is used to start the Observable immediately
 */
internal object EmitTrueOnSubscribe : Observable.OnSubscribe<Boolean> {

  /**
   * Emits one true and completes, so the chained flatMap fetches the header tabs once per
   * subscription.
   */
  internal fun emitTrue(subscriber: Subscriber<in Boolean>) {
    subscriber.onNext(true)
    subscriber.onCompleted()
  }

  override fun call(subscriber: Subscriber<in Boolean>) {
    emitTrue(subscriber)
  }
}

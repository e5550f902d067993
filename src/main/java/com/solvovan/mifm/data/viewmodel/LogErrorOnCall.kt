/*
 * Writes any Throwable it receives to Logger with an ERROR prefix, for use as an Rx error handler.
 */
package com.solvovan.mifm.data.viewmodel

import log.util.Logger
import rx.functions.Action1

internal object LogErrorOnCall : Action1<Throwable> {
  fun logError(err: Throwable) {
    Logger.log("ERROR: $err")
  }

  override fun call(err: Throwable) {
    logError(err)
  }
}

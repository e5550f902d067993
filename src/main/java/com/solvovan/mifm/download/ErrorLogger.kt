/*
 * Shared stateless Rx error callback that only logs the Throwable.
 */
package com.solvovan.mifm.download

import log.util.Logger
import rx.functions.Action1

/**
 * 错误处理
 */
internal object ErrorLogger : Action1<Throwable> {
    override fun call(it: Throwable) {
        Logger.e(it)
    }
}

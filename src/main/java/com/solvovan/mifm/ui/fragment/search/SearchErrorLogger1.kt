/*
 * Rx error action that logs any throwable it receives through Timber.e.
 */
package com.solvovan.mifm.ui.fragment.search

import rx.functions.Action1

internal object SearchErrorLogger1 : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}

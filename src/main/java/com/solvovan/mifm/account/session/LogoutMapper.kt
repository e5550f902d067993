/*
 * Rx mapping function that logs a debug line and re-emits the incoming nullable Boolean unchanged
 * as a one-item Observable; call and logout behave the same.
 */
package com.solvovan.mifm.account.session

import timber.log.Timber
import rx.Observable
import rx.functions.Func1

object LogoutMapper : Func1<Boolean?, Observable<Boolean?>> {
    override fun call(aBoolean: Boolean?): Observable<Boolean?> {
        return logout(aBoolean)
    }

    fun logout(aBoolean: Boolean?): Observable<Boolean?> {
        Timber.d("logout---just---")
        return Observable.just(aBoolean)
    }

}

/*
 * Defines an Observable-based contract for logging into and out of accounts.
 */
package com.solvovan.mifm.account

import android.app.Activity
import rx.Observable

interface UserAuthenticator {

    fun startLoginAuth(activity: Activity, useSystemAccount: Boolean): Observable<AccountInfo>

    fun logout(): Observable<Boolean>

}

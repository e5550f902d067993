/*
 * Finds the Mi system account for the app. Construction starts an asynchronous visibility query,
 * composed with RxSchedulers.io(), that may cache an accessible account. The account getter first
 * scans the account manager for an account of type "com.xiaomi" and falls back to that cached
 * account. Because the query runs in the background, a getter call made right after construction
 * may not see the cached account yet.
 */
package com.solvovan.mifm.account

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import log.util.Logger
import com.solvovan.mifm.schedule.RxSchedulers
import com.xiaomi.passport.accountmanager.MiAccountManager
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility
import rx.Observable
import rx.functions.Action1

class SystemAccountHelper(val context: Context) {

    private var miAccountMgr: MiAccountManager
    /**
     * Set only when the query returns ERROR_NONE with visible true; it stays null in every other
     * case.
     */
    private var accessAccount: Account? = null

    init {
        miAccountMgr = MiAccountManager.get(context.applicationContext)
        // Must run after miAccountMgr is assigned, because the query calls it.
        startAccessAccount()
    }

    private fun startAccessAccount() {
        Observable.create(Observable.OnSubscribe<XmAccountVisibility> { l ->
            l.onNext(miAccountMgr.canAccessAccount(context.applicationContext).get())
        }).compose(RxSchedulers.io())
                .subscribe(Action1<XmAccountVisibility> { accountVisibility: XmAccountVisibility? ->
                    if (accountVisibility != null) {
                        Logger.log("accessAccount -> accountVisibility: ${accountVisibility.errorCode}")
                        // Codes other than the two listed do nothing beyond the log line above.
                        when (accountVisibility.errorCode) {
                            XmAccountVisibility.ErrorCode.ERROR_NONE -> {
                                if (accountVisibility.visible) {
                                    Logger.log("accessAccount -> is visible then update account")
                                    accessAccount = accountVisibility.account
                                }
                            }

                            XmAccountVisibility.ErrorCode.ERROR_NO_PERMISSION -> {
                                Logger.log("accessAccount -> no permission to get mi system account")
                            }
                        }

                    } else {
                        Logger.log("accessAccount -> accountVisibility: null ")
                    }
                })
    }

    /**
     * Recomputed on each read. The first "com.xiaomi" account in manager order wins, and the
     * cached account is used only when none matches.
     */
    val account: Account? get() {
        var account: Account? = null
        for (ai in miAccountMgr.getAccounts()) {
            if (TextUtils.equals(ai.type, "com.xiaomi")) {
                account = ai
                break
            }
        }
        if (account == null) {
            if (accessAccount != null) {
                account = accessAccount
            } else {
                Logger.log("not find sso system account")
            }
        }
        return account

    }
}

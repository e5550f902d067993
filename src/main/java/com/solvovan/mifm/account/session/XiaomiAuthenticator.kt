package com.solvovan.mifm.account.session

import android.app.Activity
import android.content.Context
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.AccountInfo
import com.solvovan.mifm.account.SystemAccountHelper
import com.solvovan.mifm.account.UserAuthenticator
import com.solvovan.mifm.account.exception.GetTokenFailedException
import com.solvovan.mifm.data.repositories.AccountRepository
import com.solvovan.mifm.network.session.SessionSync
import com.solvovan.mifm.socialize.exceptions.AuthCancelException
import com.xiaomi.passport.accountmanager.MiAccountManager
import rx.Observable

/**
 * 小米帐号登录：取得小米帐号与其 service token，再由服务端 (/mifm/v1/login) 校验
 */
class XiaomiAuthenticator(val context: Context) : UserAuthenticator {

    private val miAccountMgr = MiAccountManager.get(context.applicationContext)

    override fun startLoginAuth(activity: Activity, useSystemAccount: Boolean): Observable<AccountInfo> {
        return Observable.fromCallable {
            val account = (if (useSystemAccount) context.appKodein().instance<SystemAccountHelper>().account else null)
                    ?: miAccountMgr.login(activity) ?: throw AuthCancelException()
            AccountInfo(account.name, miAccountMgr.getServiceToken(account, SID) ?: throw GetTokenFailedException())
        }.flatMap { info ->
            SessionSync.sync(info.userId, info.accessToken)
            context.appKodein().instance<AccountRepository>().verifyToken()
                    .map { if (it.code != 0) throw GetTokenFailedException() else info }
                    .doOnError { SessionSync.sync("", "") }
        }
    }

    override fun logout(): Observable<Boolean> {
        miAccountMgr.logout()
        return Observable.just(true)
    }

    companion object {
        const val SID = "mifm"
    }
}

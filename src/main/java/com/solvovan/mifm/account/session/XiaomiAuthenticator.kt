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
import com.solvovan.mifm.network.api.AccountService
import com.solvovan.mifm.socialize.exceptions.AuthCancelException
import com.xiaomi.passport.accountmanager.MiAccountManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import rx.Observable

/**
 * 小米帐号登录：取得小米帐号与其 service token，再由服务端 (/mifm/v1/login) 校验并换取应用的 token
 */
class XiaomiAuthenticator(val context: Context) : UserAuthenticator {

    private val miAccountMgr = MiAccountManager.get(context.applicationContext)

    override fun startLoginAuth(activity: Activity, useSystemAccount: Boolean): Observable<AccountInfo> {
        return Observable.fromCallable {
            val account = (if (useSystemAccount) context.appKodein().instance<SystemAccountHelper>().account else null)
                    ?: miAccountMgr.login(activity) ?: throw AuthCancelException()
            AccountInfo(account.name, miAccountMgr.getServiceToken(account, SID) ?: throw GetTokenFailedException())
        }.flatMap { xiaomi ->
            accountRepository(xiaomi).verifyToken()
                    .map { if (it.code != 1 || it.msg.isEmpty()) throw GetTokenFailedException() else AccountInfo(xiaomi.userId, it.msg) }
        }
    }

    /** The request of /mifm/v1/login carries the Xiaomi account's uid and service token (no account is signed in yet). */
    private fun accountRepository(xiaomi: AccountInfo): AccountRepository {
        val retrofit = context.appKodein().instance<Retrofit>()
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("uid", xiaomi.userId).header("token", xiaomi.accessToken).build())
        }.build()
        return AccountRepository(retrofit.newBuilder().client(client).build().create(AccountService::class.java))
    }

    override fun logout(): Observable<Boolean> {
        miAccountMgr.logout()
        return Observable.just(true)
    }

    companion object {
        const val SID = "mifm"
    }
}

/*
 * An HttpException with code 401 whose construction posts work to the UI thread that logs the user
 * out and shows an error toast.
 */
package com.solvovan.mifm.exception

import android.content.Context
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.R
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.util.app.ToastUtils
import org.jetbrains.anko.runOnUiThread

/**
 * Exception401 用户信息错误，注销账号
 */
class Exception401 constructor(mContext: Context) : HttpException("401"), KodeinInjected {


    override val injector: KodeinInjector = KodeinInjector()


    val userAccountManager: UserAccountManager by injector.instance()

    init {
        mContext.runOnUiThread {
            // Must run before userAccountManager is read, since that property is resolved through
            // injector only after injection.
            inject(mContext.appKodein())
            userAccountManager.logout()
            ToastUtils.showToast(
                mContext, getString(R.string.user_info_error_hint))
        }
    }

    override fun getCode(): Int {
        return 401
    }
}

/*
 * Watches each OkHttp response and, on HTTP 401, logs the user out and shows a hint toast. The
 * response is still passed back unchanged, so callers see the 401 as well.
 */
package com.solvovan.mifm.network.interceptor

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.R
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.util.app.ToastUtils
import okhttp3.Interceptor
import okhttp3.Response
import org.jetbrains.anko.runOnUiThread

/**
 * 服务端返回 401 时退出登录并提示
 */
class ErrorHandleInterceptor(val context: Context) : Interceptor {

    /**
     * Fetched from the Kodein container on the application context; the cast fails if the
     * application is not MainApp.
     */
    private val userAccountManager: UserAccountManager =
            (context.applicationContext as MainApp).kodein.instance()

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() == 401) {
            // intercept can run off the main thread, so logout and the toast are posted to the UI
            // thread.
            context.runOnUiThread {
                userAccountManager.logout()
                ToastUtils.showToast(context, getString(R.string.user_info_error_hint))
            }
        }
        return response
    }
}

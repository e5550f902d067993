package com.solvovan.mifm.network.interceptor

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.api.APIUrl
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 接口请求(/mifm/...)发往开发者设置选中的域名, 登录后带上账号的 uid 和 token
 */
class AuthInterceptor(val context: Context) : Interceptor {

    private val userAccountManager: UserAccountManager by lazy { (context.applicationContext as MainApp).kodein.instance<UserAccountManager>() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val host = HttpUrl.parse(APIUrl.currentHost)
        if (host != null && request.url().encodedPath().startsWith("/mifm/")) {
            builder.url(request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build())
        }
        userAccountManager.getAccountInfo()?.takeIf { request.url().encodedPath().startsWith("/mifm/") }?.let {
            builder.header("uid", it.userId).header("token", it.accessToken)
        }
        return chain.proceed(builder.build())
    }
}

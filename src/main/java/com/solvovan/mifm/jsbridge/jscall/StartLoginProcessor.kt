/*
 * Answers the page's "startLogin" bridge call with a true login result, either at once when the
 * account manager reports a logged-in user or after an interactive login succeeds. onHandleJsQuest
 * starts the work, and onResponse stores the response callback in a field that both reply paths
 * read. The logged-in reply is posted to the main looper, so it reads that field when the posted
 * block runs, not when it is queued. The account manager comes from the application Kodein
 * container that init binds.
 */
package com.solvovan.mifm.jsbridge.jscall

import android.os.Handler
import android.os.Looper
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.account.UserLoginListener
import com.solvovan.mifm.jsbridge.ComponentProvider
import me.yamlee.jsbridge.BaseJsCallProcessor
import me.yamlee.jsbridge.BaseJsCallResponse
import me.yamlee.jsbridge.JsCallData
import me.yamlee.jsbridge.WVJBWebViewClient

class StartLoginProcessor(val provider: ComponentProvider) : BaseJsCallProcessor(provider), KodeinInjected {
    override val injector: KodeinInjector = KodeinInjector()

    init {
        // Bind the injector to the application-wide Kodein container
        inject(provider.provideContext().appKodein())
    }

    /**
     * This is resolved from the injector on first read, so it must not be read before init has
     * called inject.
     */
    private val userAccountManager: UserAccountManager by instance()

    override fun getFuncName(): String = FUNC_NAME


    companion object {
        const val FUNC_NAME = "startLogin"
    }

    inner class LoginResult(var result: Boolean = false) : BaseJsCallResponse()

    override fun onHandleJsQuest(callData: JsCallData?): Boolean {
        if (callData?.func == FUNC_NAME) {
            if (userAccountManager.isUserLoggedIn()) {
                // answered after onResponse has handed over this call's callback
                Handler(Looper.getMainLooper()).post { callback?.callback(LoginResult(result = true)) }
            } else {
                userAccountManager.startLogin(provider.provideActivity(), object : UserLoginListener {
                    override fun onLoginSuccess() {
                        callback?.callback(LoginResult(result = true))
                        userAccountManager.clearLoginListener()
                    }
                })
            }
            // Returning true claims the call even when the answer arrives later through the login
            // listener; false means this processor did not handle it.
            return true
        }
        return false
    }

    /**
     * Each onResponse replaces this value, so only the most recently stored callback receives a
     * result.
     */
    private var callback: WVJBWebViewClient.WVJBResponseCallback? = null
    override fun onResponse(callback: WVJBWebViewClient.WVJBResponseCallback?): Boolean {
        this.callback = callback
        return true
    }
}

/*
 * Handles the page's "wxAuth" call by asking the component provider to start WeChat authorization,
 * and keeps the callback from onResponse. The page gets a reply only when answer is called later
 * with the outcome.
 */
package com.solvovan.mifm.jsbridge.jscall

import com.solvovan.mifm.jsbridge.ComponentProvider
import me.yamlee.jsbridge.BaseJsCallProcessor
import me.yamlee.jsbridge.BaseJsCallResponse
import me.yamlee.jsbridge.JsCallData
import me.yamlee.jsbridge.WVJBWebViewClient

class WxAuthProcessor(componentProvider: ComponentProvider) : BaseJsCallProcessor(componentProvider) {
    override fun getFuncName(): String = FUNC_NAME


    companion object {
        const val FUNC_NAME = "wxAuth"
    }

     inner class WxAuthResponse : BaseJsCallResponse() {
        var authCode = ""
        var msg = ""

    }

    override fun onHandleJsQuest(callData: JsCallData?): Boolean {
        if (callData?.func == FUNC_NAME) {
            (componentProvider as ComponentProvider).startWxAuth()
            return true
        }
        return false
    }

    private var responseCallback: WVJBWebViewClient.WVJBResponseCallback? = null
    override fun onResponse(callback: WVJBWebViewClient.WVJBResponseCallback?): Boolean {
        responseCallback = callback
        return true
    }

    /** The page's answer: WeChat's auth code, or an empty code and the reason it could not be had */
    fun answer(authCode: String, msg: String) {
        // Nothing is sent while no callback is stored. For example, answer("", "cancelled") sends
        // status "fail" with an empty code, and any non-empty code gives "ok".
        responseCallback?.callback(WxAuthResponse().also { it.status = if (authCode.isEmpty()) "fail" else "ok"; it.authCode = authCode; it.msg = msg })
    }
}

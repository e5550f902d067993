/*
 * Answers the web page's getAppInfo bridge call with an ok status and the common network
 * parameters built from the application context. onHandleJsQuest saves the call data and accepts
 * the request only when its function name matches. onResponse then saves the callback and builds
 * the reply from that saved state, so it must follow onHandleJsQuest on the same instance.
 */
package com.solvovan.mifm.jsbridge.jscall

import com.solvovan.mifm.jsbridge.ComponentProvider
import com.solvovan.mifm.network.device.NetworkParams
import me.yamlee.jsbridge.BaseJsCallProcessor
import me.yamlee.jsbridge.BaseJsCallResponse
import me.yamlee.jsbridge.JsCallData
import me.yamlee.jsbridge.WVJBWebViewClient

/**
 * 获取宿主(本App)信息
 */
class GetAppInfoProcessor(val provider: ComponentProvider) : BaseJsCallProcessor(provider) {

    override fun getFuncName(): String {
        return FUNC_NAME
    }

    private var callback: WVJBWebViewClient.WVJBResponseCallback? = null
    private var currentCallData: JsCallData? = null

    override fun onHandleJsQuest(callData: JsCallData?): Boolean {
        currentCallData = callData
        // Null call data gives false, because null never equals the function name.
        return callData?.func == FUNC_NAME
    }

    override fun onResponse(callback: WVJBWebViewClient.WVJBResponseCallback?): Boolean {
        this.callback = callback
        realHandleJsQuest(currentCallData)
        return true
    }

    private fun realHandleJsQuest(callData: JsCallData?) {
        val data = AppInfoResponse().apply {
            status = "ok"
            // 公共的参数
            commonParams = NetworkParams.getCommonParams(provider.provideApplicationContext())
        }
        callback?.callback(data)
    }

    inner class AppInfoResponse : BaseJsCallResponse() {
        // 公共参数
        var commonParams: Map<String, String> = HashMap<String, String>()
    }

    companion object {
        const val FUNC_NAME = "getAppInfo"
    }
}

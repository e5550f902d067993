/*
 * Opens a new page when the JavaScript side calls openNewView, and answers the JS callback when
 * that page returns. onHandleJsQuest parses the params and keeps them as the current request.
 * onResponse must come after it, because it stores the JS callback under that request's
 * requestCode. onActivityResult later looks the callback up by request code and answers it. Only
 * http(s) URLs are started for a result; other URLs are launched as plain intents.
 */
package com.solvovan.mifm.jsbridge.jscall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.solvovan.mifm.WebActivity
import com.solvovan.mifm.jsbridge.CustomInteraction
import me.yamlee.jsbridge.BaseJsCallProcessor
import me.yamlee.jsbridge.BaseJsCallResponse
import me.yamlee.jsbridge.JsCallData
import me.yamlee.jsbridge.NativeComponentProvider
import me.yamlee.jsbridge.WVJBWebViewClient
import org.json.JSONObject

class OpenNewViewProcessor(provider: NativeComponentProvider, var fragment: Fragment? = null)
    : BaseJsCallProcessor(provider) {

    companion object {
        const val FUNC_NAME = "openNewView"

        const val REQUEST_CODE_DEFAULT = 1001
    }

    /**
     * Set by each handled call and read by onResponse; only the latest request is kept.
     */
    private var currentRequest: OpenNewViewRequest? = null

    /**
     * Pending JS callbacks keyed by request code; a later call with the same code replaces the
     * earlier callback.
     */
    private val callBacks = HashMap<Int, WVJBWebViewClient.WVJBResponseCallback>()

    override fun getFuncName(): String {
        return FUNC_NAME
    }

    override fun onHandleJsQuest(callData: JsCallData?): Boolean {
        if (null == callData) {
            return false
        }

        if (callData.func == FUNC_NAME) {
            val request = convertJsonToObject(callData.params, OpenNewViewRequest::class.java)
            currentRequest = request

            val interaction = componentProvider.provideWebInteraction() as CustomInteraction

            // The prefix check matches both http and https; anything else becomes a data-URI
            // intent with no result expected.
            if (request.url.startsWith("http")) {
                val intent = WebActivity.createIntent(request.url, componentProvider.provideActivityContext() as Context, request.newViewTheme ?: "normal")
                // With a fragment set, the result returns to that fragment instead of going
                // through the web interaction.
                if (null == fragment) {
                    interaction.startNearActivityForResult(intent, request.requestCode)
                } else {
                    fragment?.startActivityForResult(intent, request.requestCode)
                }
            } else {
                val intent = Intent()
                intent.data = Uri.parse(request.url)
                interaction.startNearActivity(intent)
            }

            return true
        }
        return false
    }

    override fun onResponse(callback: WVJBWebViewClient.WVJBResponseCallback?): Boolean {
        if (null == callback) {
            return false
        }

        val request = currentRequest ?: return false

        callBacks[request.requestCode] = callback
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = callBacks[requestCode]
        if (null != callback) {
            val response = OpenNewViewResponse()
            response.requestCode = requestCode
            // A page closed without setting a result yields RESULT_CANCELED and still reports ok;
            // any other code, such as RESULT_FIRST_USER, reports fail.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                response.status = "ok"
            } else {
                response.status = "fail"
            }
            callback.callback(response)
            return true
        }

        // Request codes with no stored callback go to the base processor.
        return super.onActivityResult(requestCode, resultCode, data)
    }

    inner class OpenNewViewRequest {
        var url = ""

        var newViewTheme: String? = "normal"

        var requestCode = REQUEST_CODE_DEFAULT
    }

    inner class OpenNewViewResponse : BaseJsCallResponse() {
        var requestCode = REQUEST_CODE_DEFAULT

        var resultData = JSONObject()
    }
}

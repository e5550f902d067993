/*
 * Handles the bridge call named "share": the call's parameters become a ShareRequest, which is
 * copied into a NewShareInfo and shown in the web view's share dialog. The dialog reports its
 * outcome to shareListener, which sends a ShareResponse through the callback saved by onResponse.
 * If no callback has been saved when an outcome arrives, the result is dropped.
 */
package com.solvovan.mifm.jsbridge.jscall

import com.solvovan.mifm.share.ShareHelper.ShareHelperListener
import com.solvovan.mifm.jsbridge.CustomWebActionView
import com.solvovan.mifm.socialize.share.NewShareInfo
import me.yamlee.jsbridge.BaseJsCallProcessor
import me.yamlee.jsbridge.BaseJsCallResponse
import me.yamlee.jsbridge.JsCallData
import me.yamlee.jsbridge.NativeComponentProvider
import me.yamlee.jsbridge.WVJBWebViewClient

/**
 * 页面分享
 */
class ShareJsCallProcessor(provider: NativeComponentProvider) : BaseJsCallProcessor(provider) {


    companion object {
        const val FUNC_NAME = "share"
    }

    override fun getFuncName(): String {
        return FUNC_NAME
    }

    override fun onHandleJsQuest(callData: JsCallData?): Boolean {
        var handleRet = false
        // A null callData or any other function name leaves the result false.
        if (callData?.func == FUNC_NAME) {
            handleRet = true
            val request = convertJsonToObject(callData.params, ShareRequest::class.java)
            val shareInfo = NewShareInfo()
            // Null fields from the parsed request fall back here: contentType becomes "link", and
            // every other field becomes an empty string.
            shareInfo.contentType = request.contentType ?: "link"
            shareInfo.title = request.title ?: ""
            shareInfo.targetUrl = request.targetUrl ?: ""
            shareInfo.description = request.description ?: ""
            shareInfo.textContent = request.textContent ?: ""
            shareInfo.icon = request.icon ?: ""
            (componentProvider.provideWebLogicView() as CustomWebActionView).showShareDialog(shareInfo, shareListener)
        }
        return handleRet
    }

    //用于回调数据
    private var mCallback: WVJBWebViewClient.WVJBResponseCallback? = null

    /**
     * Each outcome maps to a status ("ok", "cancel" or "fail") and returns whatever the superclass
     * method returns.
     */
    private val shareListener = object : ShareHelperListener() {
        override fun onShareSuccess(): Boolean {
            val response = ShareResponse()
            response.status = "ok"
            mCallback?.callback(response)
            return super.onShareSuccess()
        }

        override fun onShareCancel(): Boolean {
            val response = ShareResponse()
            response.status = "cancel"
            mCallback?.callback(response)
            return super.onShareCancel()
        }

        override fun onShareError(e: Throwable): Boolean {
            val response = ShareResponse()
            response.status = "fail"
            mCallback?.callback(response)
            return super.onShareError(e)
        }
    }

    /**
     * Each call replaces the stored callback, so later share outcomes go to the most recent one.
     */
    override fun onResponse(callback: WVJBWebViewClient.WVJBResponseCallback?): Boolean {
        mCallback = callback
        return true
    }


    inner class ShareRequest {
        /**
         * These defaults cover fields missing from the JSON; an explicit null is handled in
         * onHandleJsQuest.
         */
        var contentType: String? = "link"//分享的内容类型
        var title: String? = ""//标题   分享的标题描述
        var description: String? = ""  //分享的描述信息
        var textContent: String? = ""//分享的描述
        var icon: String? = ""//分享的icon信息
        var targetUrl: String? = ""//内容url链接
    }

    /**
     * Only the status set by shareListener is filled in.
     */
    inner class ShareResponse : BaseJsCallResponse()

}

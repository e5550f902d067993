package com.solvovan.mifm.share

import android.app.Activity
import com.solvovan.mifm.share.interceptor.DefaultShareInterceptor
import com.solvovan.mifm.share.interceptor.ListenerInterceptor
import com.solvovan.mifm.socialize.ShareResult
import com.solvovan.mifm.socialize.SocializeManager
import com.solvovan.mifm.socialize.share.NewShareInfo
import log.util.Logger

/**
 * 分享：经 SocializeManager 发到目标平台，结果依次交给拦截器（调用方的 listener，然后默认的提示）
 */
class ShareHelper(private val activity: Activity, private val socializeManager: SocializeManager) {

    /** 分享结果的回调；返回 true 表示已处理，不再显示默认提示 */
    open class ShareHelperListener {
        open fun onShareSuccess(): Boolean = false
        open fun onShareCancel(): Boolean = false
        open fun onShareError(e: Throwable): Boolean = false
    }

    interface ShareResultInterceptor {
        fun interceptSuccess(shareResult: ShareResult, shareInfo: NewShareInfo): Boolean
        fun interceptError(e: Throwable, shareInfo: NewShareInfo): Boolean
    }

    fun share(target: String, shareInfo: NewShareInfo, listener: ShareHelperListener? = null) {
        val interceptors = listOf(ListenerInterceptor(listener), DefaultShareInterceptor(activity))
        socializeManager.share(activity, target, shareInfo).subscribe({ result ->
            interceptors.firstOrNull { it.interceptSuccess(result, shareInfo) }
        }, { e ->
            Logger.e(e)
            interceptors.firstOrNull { it.interceptError(e, shareInfo) }
        })
    }
}

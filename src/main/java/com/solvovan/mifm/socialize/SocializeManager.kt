package com.solvovan.mifm.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.solvovan.mifm.R
import com.solvovan.mifm.socialize.exceptions.SocialAppNotInstallException
import com.solvovan.mifm.socialize.share.NewShareInfo
import rx.Observable

/**
 * 分享与第三方登录的入口。微信、朋友圈、微博、QQ 的 SDK 不在本应用中（这些应用无法获得），
 * 这些目标一律回答“应用未安装”；系统分享（TARGET_SYSTEM）用 ACTION_SEND 的选择器。
 */
class SocializeManager(private val context: Context) {

    fun share(activity: Activity, target: String, shareInfo: NewShareInfo): Observable<ShareResult> {
        if (target != TARGET_SYSTEM) return Observable.error(notInstalled())
        val text = listOf(shareInfo.title, shareInfo.description.ifEmpty { shareInfo.textContent }, shareInfo.targetUrl)
                .filter { it.isNotEmpty() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
                .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, shareInfo.title))
        return Observable.just(ShareResult(shareInfo))
    }

    /** 微信授权登录：微信无法获得 */
    fun wxAuth(): Observable<String> = Observable.error(notInstalled())

    private fun notInstalled() = SocialAppNotInstallException(context.getString(R.string.app_not_install_yet))

    fun release() {}

    companion object {
        const val TARGET_WECHAT = "wechat"
        const val TARGET_MOMENTS = "moments"
        const val TARGET_WEIBO = "weibo"
        const val TARGET_QQ = "qq"
        const val TARGET_SYSTEM = "system"
    }
}

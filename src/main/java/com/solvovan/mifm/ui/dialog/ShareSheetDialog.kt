package com.solvovan.mifm.ui.dialog

import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.solvovan.mifm.R
import com.solvovan.mifm.share.ShareHelper
import com.solvovan.mifm.socialize.SocializeManager
import com.solvovan.mifm.socialize.share.NewShareInfo

/**
 * 分享面板：选择目标后由 ShareHelper 分享
 */
class ShareSheetDialog(private val activity: Activity) : BottomSheetDialog(activity, R.style.BottomSheetDialog) {

    private val shareHelper = ShareHelper(activity, SocializeManager(activity.applicationContext))
    private var shareInfo: NewShareInfo? = null
    private var listener: ShareHelper.ShareHelperListener? = null

    init {
        setContentView(R.layout.dialog_share)
        mapOf(R.id.share_wechat to SocializeManager.TARGET_WECHAT, R.id.share_moments to SocializeManager.TARGET_MOMENTS,
                R.id.share_weibo to SocializeManager.TARGET_WEIBO, R.id.share_qq to SocializeManager.TARGET_QQ,
                R.id.share_system to SocializeManager.TARGET_SYSTEM).forEach { (id, target) ->
            findViewById<View>(id)!!.setOnClickListener {
                dismiss()
                shareInfo?.let { shareHelper.share(target, it, listener) }
            }
        }
        findViewById<View>(R.id.share_cancel)!!.setOnClickListener { cancel() }
        setOnCancelListener { listener?.onShareCancel() }
    }

    fun show(shareInfo: NewShareInfo, listener: ShareHelper.ShareHelperListener? = null) {
        this.shareInfo = shareInfo
        this.listener = listener
        show()
    }
}

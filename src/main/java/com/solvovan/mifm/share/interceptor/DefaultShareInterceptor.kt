/*
 * Turns share outcomes into toast messages, with separate strings for success, cancellation, a
 * missing social app and any other error. Both callbacks show their toast first and always return
 * false.
 */
package com.solvovan.mifm.share.interceptor

import android.content.Context
import com.solvovan.mifm.R
import com.solvovan.mifm.share.ShareHelper
import com.solvovan.mifm.socialize.ShareResult
import com.solvovan.mifm.socialize.share.NewShareInfo
import com.solvovan.mifm.socialize.exceptions.ShareCancelException
import com.solvovan.mifm.socialize.exceptions.ShareErrorException
import com.solvovan.mifm.socialize.exceptions.SocialAppNotInstallException
import com.solvovan.mifm.util.app.ToastUtils

class DefaultShareInterceptor(val context: Context) : ShareHelper.ShareResultInterceptor {

    /**
     * The success toast is shown whatever shareResult contains; the share-video check below only
     * reads extras.
     */
    override fun interceptSuccess(shareResult: ShareResult, shareInfo: NewShareInfo): Boolean {
        ToastUtils.showToast(context, context.resources.getString(R.string.share_toast_success))
        val resultInfo = shareResult.shareInfo
        // shareInfo on the result may be null, so the extras lookup only runs for a non-null info
        // whose type is share-video.
        resultInfo?.let {
            if (it.type == "share-video") {
                val videoId = it.extras.getString("videoId")
                val screenName = it.extras.getString("screen")
            }
        }
        return false
    }

    /**
     * Picks the toast by exception type: cancellation first, then a missing app, and every other
     * Throwable falls into the generic error branch.
     */
    override fun interceptError(e: Throwable, shareInfo: NewShareInfo): Boolean {
        if (e is ShareCancelException) {
            ToastUtils.showToast(context, context.resources.getString(R.string.share_toast_cancel))
            e.shareInfo?.let {
                if (it.type == "share-video") {
                    val videoId = it.extras.getString("videoId")
                    val screenName = it.extras.getString("screen")
                }
            }

        } else if (e is SocialAppNotInstallException) {
            // The exception's own message is preferred, and the app_not_install_yet string is used
            // only when that message is null.
            ToastUtils.showToast(context, e.message?: context.getString(R.string.app_not_install_yet))
        } else {
            ToastUtils.showToast(context, context.resources.getString(R.string.share_toast_error))
            // Only a ShareErrorException with non-null errorInfo reaches the share-video lookup;
            // any other error just shows the toast.
            if (e is ShareErrorException && e.errorInfo != null) {
                val errorInfo = e.errorInfo
                if (errorInfo.type == "share-video") {
                    val videoId = errorInfo.extras.getString("videoId")
                    val screenName = errorInfo.extras.getString("screen")
                }
            }
        }
        return false
    }

}

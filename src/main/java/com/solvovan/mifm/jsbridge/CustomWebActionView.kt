/*
 * Extends the library's web action view with calls for a share dialog, load failure, no network,
 * and hiding the info view.
 */
package com.solvovan.mifm.jsbridge

import com.solvovan.mifm.share.ShareHelper
import com.solvovan.mifm.socialize.share.NewShareInfo
import me.yamlee.jsbridge.ui.WebActionView

interface CustomWebActionView : WebActionView {
    fun showShareDialog(shareInfo: NewShareInfo, listener: ShareHelper.ShareHelperListener? = null)
    fun showLoadFail()

    fun showNetUnconnected()

    fun hideInfoView()
}

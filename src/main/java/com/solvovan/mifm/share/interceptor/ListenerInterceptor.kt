/*
 * Forwards share outcomes to an optional ShareHelperListener and returns whatever the listener
 * returns, or false when there is no listener.
 */
package com.solvovan.mifm.share.interceptor

import com.solvovan.mifm.share.ShareHelper
import com.solvovan.mifm.socialize.ShareResult
import com.solvovan.mifm.socialize.share.NewShareInfo
import com.solvovan.mifm.socialize.exceptions.ShareCancelException

class ListenerInterceptor(val listener: ShareHelper.ShareHelperListener?) : ShareHelper.ShareResultInterceptor {
    override fun interceptSuccess(shareResult: ShareResult, shareInfo: NewShareInfo): Boolean {
        return listener?.onShareSuccess() ?: false
    }

    override fun interceptError(e: Throwable, shareInfo: NewShareInfo): Boolean {

        // Cancellation goes to onShareCancel; every other Throwable, including a missing-app
        // error, goes to onShareError.
        return if (e is ShareCancelException) {
            listener?.onShareCancel() ?: false
        } else {
            listener?.onShareError(e) ?: false
        }
    }

}

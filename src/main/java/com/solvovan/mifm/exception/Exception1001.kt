/*
 * An HttpException with code 1001 whose construction itself shows a busy-system toast, posted to
 * the UI thread through the given context.
 */
package com.solvovan.mifm.exception

import android.content.Context
import com.solvovan.mifm.util.app.ToastUtils
import org.jetbrains.anko.runOnUiThread

/**
 * Exception1001 系统繁忙
 */
class Exception1001 constructor(mContext: Context) : HttpException(EXCEPTION_MSG_1001) {

    override fun getCode(): Int {
        return 1001
    }

    init {
        mContext.runOnUiThread {
            ToastUtils.showToast(mContext, EXCEPTION_MSG_1001)
        }
    }

    companion object {

        val EXCEPTION_MSG_1001 = "当前系统繁忙，请稍后再试..."
    }
}

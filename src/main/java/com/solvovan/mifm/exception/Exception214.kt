/*
 * An HttpException with code 214 that, when constructed, logs the raw server result on the UI
 * thread.
 */
package com.solvovan.mifm.exception

import android.content.Context
import log.util.Logger
import org.jetbrains.anko.runOnUiThread

/**
 * 服务器数据错误
 *
 */
class Exception214 constructor(mContext: Context, result: String) : HttpException("214") {

    override fun getCode(): Int {
        return 214
    }

    init {
        mContext.runOnUiThread {
            Logger.error("服务接口数据错误： " + result)
        }
    }
}

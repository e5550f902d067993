package com.solvovan.mifm.cpplugin

import android.content.Context
import com.tencent.mars.xlog.Log

/**
 * CP 插件写的 Mars 日志: 打包日志前先把缓冲写进文件
 */
object MarsHelper {
    fun flush(context: Context) {
        Log.appenderFlush(true)
    }
}

package com.solvovan.mifm.cpplugin

import android.content.Context
import com.tencent.mars.xlog.Log

/** Mars xlog: writes out the buffered log (before the log files are zipped and shared). */
object MarsHelper {
    fun flush(context: Context?) = Log.appenderFlush(true)
}

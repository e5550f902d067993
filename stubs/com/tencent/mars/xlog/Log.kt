/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars:mars-xlog, not served on Maven Central): com.tencent.mars.xlog.Log,
 * whose i/e write through android.util.Log (format arguments applied as String.format does; a Throwable among
 * them is logged with its stack trace). android.util.Log keeps no buffer, so appenderFlush has nothing to write.
 */
package com.tencent.mars.xlog

object Log {
    @JvmStatic
    fun i(tag: String?, format: String?, vararg obj: Any?) {
        android.util.Log.i(tag, message(format, obj), throwable(obj))
    }

    @JvmStatic
    fun e(tag: String?, format: String?, vararg obj: Any?) {
        android.util.Log.e(tag, message(format, obj), throwable(obj))
    }

    /** Flushes the log appender (android.util.Log writes at once: nothing is pending). */
    @JvmStatic
    fun appenderFlush(isSync: Boolean) {
    }

    private fun throwable(obj: Array<out Any?>): Throwable? = obj.lastOrNull { it is Throwable } as Throwable?

    private fun message(format: String?, obj: Array<out Any?>): String {
        if (format == null) return ""
        if (obj.isEmpty()) return format
        return try {
            String.format(format, *obj)
        } catch (e: java.util.IllegalFormatException) {
            format
        }
    }
}

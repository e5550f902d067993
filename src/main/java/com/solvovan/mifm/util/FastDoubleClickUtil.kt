/*
 * Debounces clicks: a click counts as too fast when it comes within the interval, 800 ms by
 * default, of the last accepted click.
 */
package com.solvovan.mifm.util

/**
 * 防多次点击的辅助工具
 */
object FastDoubleClickUtil {

    private var lastClickTime: Long = 0
    private var intervalTime:Long = 800

    @Synchronized
    fun isFastDoubleClick(): Boolean {
        val TIME = intervalTime
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        return if ((0L..(TIME - 1)).contains(timeD)) true
        else {
            lastClickTime = time
            false
        }
    }

    fun setIntervalTime(intervalTime: Long) {
        // Values of 100 ms or less are ignored.
        if (intervalTime>100) this.intervalTime =intervalTime
    }
}

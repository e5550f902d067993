/*
 * Small helpers that turn counts and names into display text and read a view's vertical screen
 * position.
 */
package com.solvovan.mifm.util.common

import android.text.TextUtils
import android.view.View
import com.solvovan.mifm.util.app.DisplayUtil

internal fun getCountStrFromCount(count: Int): String {
    // Counts of 10000 or more show in units of ten thousand with one decimal: 12345 gives 1.2万.
    return if (count >= 10000) {
        "${Math.round(count / 1000f) / 10f}万"
    } else {
        "$count"
    }
}

internal fun getCpFromContent(cpName: String): String {
    return if (TextUtils.isEmpty(cpName)) "未知" else cpName
}

internal fun getPositionY(view: View): Int {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    var x = location[0]
    var y = location[1]
    // Screen Y minus the cached statusBarHeight, which stays 0 until
    // DisplayUtil.initDisplayOpinion runs.
    return y - DisplayUtil.statusBarHeight
}

/*
 * Function object that reads the screen width from DisplayUtil each time it is invoked, without
 * caching it.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import com.solvovan.mifm.util.app.DisplayUtil

internal class ScreenWidthProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return DisplayUtil.getScreenWidth(context)
    }
}

package com.solvovan.mifm.ui.widget

import android.content.Context
import com.solvovan.mifm.util.getScreenWidth

internal class TitleBarLayoutMScreenWidthClosure2(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return context.getScreenWidth()
    }
}

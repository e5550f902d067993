package com.solvovan.mifm.util

import android.content.Context
import android.widget.TextView

/**
 * Gives a card's text its text appearance.
 */
object CardTextStyler {
    val defaultStyle = android.R.style.TextAppearance_Small

    fun applyStyle(context: Context, view: TextView, style: Int) = view.setTextAppearance(context, style)
}

package com.solvovan.mifm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solvovan.mifm.R

/**
 * 专辑已下线的提示，盖在列表上；点击后收起
 */
class OfflineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        addView(TextView(context).apply { setText(R.string.album_offline); gravity = Gravity.CENTER; setBackgroundColor(0xcc000000.toInt()); setTextColor(-1) },
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { hide() }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}

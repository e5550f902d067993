/*
 * Text view that flips a selected look on each click: selected uses suggest_icon_bg with white
 * text, unselected uses suggest_edit_bg with black text.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.solvovan.mifm.R

class CardTextView : TextView {


    constructor(context: Context) : super(context) {
        init()

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private var select: Boolean = false

    fun isSelect(): Boolean {
        return select
    }

    /**
     * Only stores the flag, so calling it from code leaves the background and text colour
     * unchanged until the next click.
     */
    fun setSelect(select: Boolean) {
        this.select = select
    }

    private fun init() {
        setOnClickListener {
            if (isSelect()) {
                setSelect(false)
                setBackgroundResource(R.drawable.suggest_edit_bg)
                setTextColor(Color.parseColor("#FF000000"))
            } else {
                select = true
                setBackgroundResource(R.drawable.suggest_icon_bg)
                setTextColor(Color.parseColor("#FFFFFFFF"))
            }
        }
    }

}

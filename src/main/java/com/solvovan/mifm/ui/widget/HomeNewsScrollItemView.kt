package com.solvovan.mifm.ui.widget

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.solvovan.mifm.data.models.jsondata.PassageItem

/** A headline of the home news ticker: one line with its title. */
class HomeNewsScrollItemView(context: Context) : TextView(context) {
    init {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setData(item: PassageItem) {
        text = item.name
    }
}

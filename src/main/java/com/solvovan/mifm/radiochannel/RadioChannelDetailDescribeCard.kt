/*
 * Shows a channel's introduction text. init must run before setData, because setData writes to the
 * view that init looks up.
 */
package com.solvovan.mifm.radiochannel

import android.content.Context
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailData
import com.solvovan.mifm.ui.card.MCard

class RadioChannelDetailDescribeCard(context: Context) : MCard(context) {
    private lateinit var tvDesc: TextView

    override fun init() {
        // Inflated without a parent view.
        rootViews = inflater?.inflate(R.layout.radiochannel_detail_describe, null)
        tvDesc = rootViews!!.findViewById(R.id.tvDesc)
    }

    fun setData(data: RadioChannelDetailData) {
        tvDesc.text = data.intro
    }
}

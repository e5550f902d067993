package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.DataTypeDesc
import com.solvovan.mifm.events.StartNewsPageEvent
import com.solvovan.mifm.util.app.EventBusUtils

/** A row of a style-1 recommend list: an album (tap: album detail), or a headline with its age (tap: headlines). */
class RecommendStyle1ItemCard(context: Context) : RecommendStyle3ItemCard(context) {
    fun setData(item: ChannelItem, atype: Int) {
        if (atype != DataTypeDesc.HEADLINE_ALBUM) {
            icon.visibility = View.VISIBLE
            desc.visibility = View.VISIBLE
            setData(item)
            return
        }
        icon.visibility = View.GONE
        desc.visibility = View.GONE
        title.text = item.title
        author.text = item.from_now
        rootViews!!.setOnClickListener { EventBusUtils.postEvent(StartNewsPageEvent()) }
    }
}

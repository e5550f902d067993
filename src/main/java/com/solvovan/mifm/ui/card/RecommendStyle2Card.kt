package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.events.HasMoreEvent
import com.solvovan.mifm.util.app.EventBusUtils

/** A recommend list as titled rows with author and description (style 2). */
class RecommendStyle2Card(context: Context) : MCard(context) {
    lateinit var list: LinearLayout
    lateinit var more: TextView
    lateinit var channelTitle: TextView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.recommend_card2, null)
        list = rootViews!!.findViewById(R.id.list)
        more = rootViews!!.findViewById(R.id.more)
        channelTitle = rootViews!!.findViewById(R.id.channel_title)
    }

    fun addData(data: RecommendData) {
        channelTitle.text = data.name
        more.visibility = if (data.has_more == 0) View.GONE else View.VISIBLE
        more.setOnClickListener { EventBusUtils.postEvent(HasMoreEvent(data.has_more.toString())) }
        list.removeAllViews()
        data.list.orEmpty().forEach { item ->
            list.addView(RecommendStyle3ItemCard(context!!).apply { setData(item) }.view)
        }
    }
}

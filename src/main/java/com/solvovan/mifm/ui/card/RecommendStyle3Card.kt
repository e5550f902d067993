/*
 * Shows a titled section of recommended channels as a three-column grid with an optional "more"
 * link. init inflates the layout and gives the list a grid layout manager and a delegate adapter
 * that renders items through Recommend3ItemDelegate. addData then fills the title, the grid items
 * and the link from a RecommendData, using the views that init creates.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.events.HasMoreEvent
import com.solvovan.mifm.ui.WrapContentGridLayoutManager
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.homelist.Recommend3ItemDelegate
import com.solvovan.mifm.util.app.EventBusUtils

import org.jetbrains.anko.onClick

class RecommendStyle3Card(context: Context) : MCard(context) {
    lateinit var container: RecyclerView
    lateinit var more: TextView
    lateinit var channelTitle: TextView

    lateinit var adapter: KRefreshDelegateAdapter<ChannelItem>

    override fun init() {
        rootViews = inflater?.inflate(R.layout.recommend_card3, null)
        container = rootViews!!.findViewById<RecyclerView>(R.id.list)
        more = rootViews!!.findViewById(R.id.more)
        channelTitle = rootViews!!.findViewById(R.id.channel_title)
        container.layoutManager = WrapContentGridLayoutManager(context!!, 3)
        adapter = KRefreshDelegateAdapter()
        container.adapter = adapter
        adapter.delegatesManager.addDelegate(Recommend3ItemDelegate(false))
    }

    fun addData(data: RecommendData) {
        // A has_more of 0 hides the link, and any other value shows it.
        more.visibility = if (data.has_more == 0) View.GONE else View.VISIBLE
        channelTitle.text = data.name
        // Clearing first makes each call replace the grid's contents instead of appending to them.
        adapter.items.clear()
        // data.list must not be null, because the !! throws otherwise.
        adapter.addItems(data.list!!)

        // The handler is set again on each call, so it posts has_more from the latest data as a
        // string, for example 5 becomes "5".
        more.onClick {
            EventBusUtils.postEvent(HasMoreEvent(data.has_more.toString()))
        }
    }
}

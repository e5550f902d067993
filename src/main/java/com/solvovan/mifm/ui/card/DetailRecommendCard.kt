/*
 * Builds a card showing a titled, three-column grid of ChannelItem entries. init inflates the
 * layout and wires the grid manager and a delegate adapter that renders items through
 * ChannelItemDelegate. The views and adapter are lateinit and set only in init, so addData before
 * init throws. addData swaps in a new list, and show toggles the whole card.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.detail.ChannelItemDelegate

/**
 * 频道详情推荐
 */
class DetailRecommendCard(context: Context): MCard(context) {

    lateinit var adapter: KRefreshDelegateAdapter<ChannelItem>
    lateinit var container: RecyclerView
    lateinit var channelTitle: TextView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.detail_recommend, null)
        container = rootViews!!.findViewById(R.id.list)
        container.setHasFixedSize(true)
        // Turning off nested scrolling lets an enclosing scrolling parent handle all scrolling, so
        // this grid does not scroll on its own.
        container.setNestedScrollingEnabled(false)
        channelTitle = rootViews!!.findViewById(R.id.channel_title)
        channelTitle.setText(context!!.getString(R.string.related_recommend))
        val manager = GridLayoutManager(context,3)
        manager.setAutoMeasureEnabled(true)
        container.setLayoutManager(manager)
        adapter = KRefreshDelegateAdapter<ChannelItem>()
        container.setAdapter(adapter)
        adapter.delegatesManager.addDelegate(ChannelItemDelegate())
    }

    fun addData(data: ArrayList<ChannelItem>){
        // Clearing first makes this a replacement rather than an append, so repeated calls never
        // stack duplicate items.
        adapter.dataList.clear()
        adapter.addData(data)
    }


    fun show(b: Boolean) {
        if (b){
            rootViews?.visibility = View.VISIBLE
        }else{
            // GONE rather than INVISIBLE, so a hidden card takes no layout space.
            rootViews?.visibility = View.GONE
        }
    }
}

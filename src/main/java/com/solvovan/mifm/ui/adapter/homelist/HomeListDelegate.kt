package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.ui.card.RecommendStyle1ItemCard

/** A row of a style-1 recommend list; [atype] (DataTypeDesc) tells albums from headlines. */
class HomeListDelegate(private val atype: Int) : AdapterDelegate<List<ChannelItem>> {
    override fun isForViewType(items: List<ChannelItem>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = Recommend1ItemHolder(RecommendStyle1ItemCard(parent.context))

    override fun onBindViewHolder(items: List<ChannelItem>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as Recommend1ItemHolder).item.setData(items[position], atype)
}

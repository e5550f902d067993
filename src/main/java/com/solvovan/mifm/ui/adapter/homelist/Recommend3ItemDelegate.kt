package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.ui.card.RecommendStyle2ItemCard

/** An album of a style-3 recommend grid, with or without its description. */
class Recommend3ItemDelegate(private val showDesc: Boolean) : AdapterDelegate<List<ChannelItem>> {
    override fun isForViewType(items: List<ChannelItem>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = Recommend3ItemHolder(RecommendStyle2ItemCard(parent.context, showDesc))

    override fun onBindViewHolder(items: List<ChannelItem>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as Recommend3ItemHolder).item.setData(items[position])
}

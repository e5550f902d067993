package com.solvovan.mifm.ui.adapter.detail

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.ui.card.DetailRecommendItemCard

/**
 * 详情页“相关推荐”的专辑
 */
class ChannelItemDelegate : AdapterDelegate<List<ChannelItem>> {
    override fun isForViewType(items: List<ChannelItem>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = Recommend3ItemHolder(DetailRecommendItemCard(parent.context))

    override fun onBindViewHolder(items: List<ChannelItem>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as Recommend3ItemHolder).item.setData(items[position], false)
    }
}

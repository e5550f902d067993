package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.RegionItem
import com.solvovan.mifm.ui.card.RadioRegionItemCard

/**
 * 电台首页“国家和地区”入口
 */
class RegionItemDelegate : AdapterDelegate<List<RegionItem>> {
    override fun isForViewType(items: List<RegionItem>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = RadioRegionItemHolder(RadioRegionItemCard(parent.context))

    override fun onBindViewHolder(items: List<RegionItem>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as RadioRegionItemHolder).item.setData(items[position])
    }
}

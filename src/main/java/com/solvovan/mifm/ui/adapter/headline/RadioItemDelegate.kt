package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.ui.card.RadioListItemCard

/**
 * 电台频道行；tabId 为所在分类（-1 为推荐页）
 */
class RadioItemDelegate(val tabId: Int) : AdapterDelegate<List<RadioItem>> {
    override fun isForViewType(items: List<RadioItem>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = RadioItemHolder(RadioListItemCard(parent.context))

    override fun onBindViewHolder(items: List<RadioItem>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as RadioItemHolder).item.setData(items[position], position, tabId)
    }
}

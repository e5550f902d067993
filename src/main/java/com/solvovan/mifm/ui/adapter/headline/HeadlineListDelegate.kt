package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.ui.card.HeadlineHeaderCard
import com.solvovan.mifm.ui.card.HeadlineItemCard

/** 新闻列表的行：header 为 true 时是分类头图（列表首个 headline == 1 的条目），否则是新闻条目 */
class HeadlineListDelegate(private val tabId: String, private val header: Boolean) : AdapterDelegate<List<PassageItem>> {
    override fun isForViewType(items: List<PassageItem>, position: Int) = (position == 0 && items[0].headline == 1) == header

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            if (header) HeadlineHeaderViewholder(HeadlineHeaderCard(parent.context)) else HeadLineViewHolder(HeadlineItemCard(parent.context))

    override fun onBindViewHolder(items: List<PassageItem>, position: Int, holder: RecyclerView.ViewHolder) {
        if (holder is HeadlineHeaderViewholder) holder.item.setData(tabId)
        else (holder as HeadLineViewHolder).item.setData(items[position], position, tabId)
    }
}

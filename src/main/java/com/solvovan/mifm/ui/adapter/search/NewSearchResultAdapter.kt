package com.solvovan.mifm.ui.adapter.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.card.SearchItemCard

/** 搜索结果列表：专辑（ChannelItem）与电台（RadioItem）都用 SearchItemCard 显示 */
class NewSearchResultAdapter(val context: Context?, val fragmentName: String) : KRefreshDelegateAdapter<Any>() {
    init {
        delegatesManager.addDelegate(object : AdapterDelegate<List<Any>> {
            override fun isForViewType(items: List<Any>, position: Int) = items[position] is ChannelItem

            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SearchItemHolder(SearchItemCard(parent.context))

            override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
                val item = items[position] as ChannelItem
                // 电台条目只带频道字段时，按卡片要的专辑字段补上
                if (item is RadioItem && item.title.isEmpty()) item.apply {
                    id = cid.toString(); title = c_name; author = cp_name; desc = intro; url = pic
                }
                (holder as SearchItemHolder).item.setData(item)
            }
        })
    }
}

package com.solvovan.mifm.ui.adapter.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.card.SearchItemCard

/** 搜索结果列表：专辑（ChannelItem）与电台（RadioItem）都用 SearchItemCard 显示 */
class NewSearchResultAdapter(val context: Context?, val fragmentName: String) : KRefreshDelegateAdapter<Any>() {
    init {
        delegatesManager.addDelegate(object : AdapterDelegate<List<Any>> {
            override fun isForViewType(items: List<Any>, position: Int) = items[position] is ChannelItem

            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SearchItemHolder(SearchItemCard(parent.context))

            override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
                (holder as SearchItemHolder).item.setData(items[position] as ChannelItem)
            }
        })
    }
}

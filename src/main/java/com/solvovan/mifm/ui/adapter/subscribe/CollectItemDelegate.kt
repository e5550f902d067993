package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.CollectItem
import com.solvovan.mifm.ui.card.CollectItemContainerCard

class CollectItemDelegate : AdapterDelegate<List<CollectItem>> {
    override fun isForViewType(items: List<CollectItem>, position: Int): Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = CollectViewHolder(CollectItemContainerCard(parent.context))

    override fun onBindViewHolder(items: List<CollectItem>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as CollectViewHolder).item.setData(items[position])
    }
}

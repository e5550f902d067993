package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.BuyItem
import com.solvovan.mifm.ui.card.BuyHistoryCard

class BuyItemDelegate : AdapterDelegate<List<BuyItem>> {
    override fun isForViewType(items: List<BuyItem>, position: Int): Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BuyHistoryViewHolder(BuyHistoryCard(parent.context))

    override fun onBindViewHolder(items: List<BuyItem>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as BuyHistoryViewHolder).item.setData(items[position])
    }
}

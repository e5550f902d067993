package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.HomeBlocksItemData
import com.solvovan.mifm.ui.card.HomeBlocksItemCard

/** A block of the home feed. */
class HomeBlocksItemDelegate : AdapterDelegate<List<HomeBlocksItemData>> {
    override fun isForViewType(items: List<HomeBlocksItemData>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = HomeBlocksItemHolder(HomeBlocksItemCard(parent.context))

    override fun onBindViewHolder(items: List<HomeBlocksItemData>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as HomeBlocksItemHolder).item.setData(items[position], position)
}

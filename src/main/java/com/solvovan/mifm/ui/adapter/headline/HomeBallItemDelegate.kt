package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.HomeBallItemData
import com.solvovan.mifm.ui.card.HomeBallItemCard

/** A ball of the home feed. */
class HomeBallItemDelegate : AdapterDelegate<List<HomeBallItemData>> {
    override fun isForViewType(items: List<HomeBallItemData>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = HomeBallItemHolder(HomeBallItemCard(parent.context))

    override fun onBindViewHolder(items: List<HomeBallItemData>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as HomeBallItemHolder).item.setData(items[position], position)
}

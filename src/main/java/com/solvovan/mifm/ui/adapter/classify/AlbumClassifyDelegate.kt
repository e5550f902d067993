package com.solvovan.mifm.ui.adapter.classify

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.Tabs
import com.solvovan.mifm.ui.card.SecondClassifyItemCard

/** A category with its sub-categories. */
class AlbumClassifyDelegate : AdapterDelegate<List<Tabs>> {
    override fun isForViewType(items: List<Tabs>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            SecondClassifyItemHolder(SecondClassifyItemCard(parent.context, parent))

    override fun onBindViewHolder(items: List<Tabs>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as SecondClassifyItemHolder).item.setData(items[position])
}

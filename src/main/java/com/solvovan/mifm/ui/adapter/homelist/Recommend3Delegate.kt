package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.ui.card.RecommendStyle3Card

/** The recommend lists shown as a grid (style 3, and any other style). */
class Recommend3Delegate : AdapterDelegate<List<RecommendData>> {
    override fun isForViewType(items: List<RecommendData>, position: Int) = items[position].stype != 1 && items[position].stype != 2

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = Recommend3ViewHolder(RecommendStyle3Card(parent.context))

    override fun onBindViewHolder(items: List<RecommendData>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as Recommend3ViewHolder).item.addData(items[position])
}

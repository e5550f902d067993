package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.ui.card.RecommendStyle2Card

/** The recommend lists shown as titled rows with descriptions (style 2). */
class Recommend2Delegate : AdapterDelegate<List<RecommendData>> {
    override fun isForViewType(items: List<RecommendData>, position: Int) = items[position].stype == 2

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = Recommend2ViewHolder(RecommendStyle2Card(parent.context))

    override fun onBindViewHolder(items: List<RecommendData>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as Recommend2ViewHolder).item.addData(items[position])
}

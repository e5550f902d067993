package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import android.view.View
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.DataTypeDesc
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.events.HasMoreEvent
import com.solvovan.mifm.events.StartNewsPageEvent
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.ui.card.RecommendStyle1Card

/** The recommend lists shown in rows (style 1), also the headlines block. */
class Recommend1Delegate : AdapterDelegate<List<RecommendData>> {
    override fun isForViewType(items: List<RecommendData>, position: Int) = items[position].stype == 1

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = Recommend1ViewHolder(RecommendStyle1Card(parent.context))

    override fun onBindViewHolder(items: List<RecommendData>, position: Int, holder: RecyclerView.ViewHolder) {
        val data = items[position]
        (holder as Recommend1ViewHolder).item.addData(data)
        val headlines = data.atype == DataTypeDesc.HEADLINE_ALBUM
        holder.title.text = if (headlines) holder.itemView.context.getString(R.string.headline_news) else data.name
        holder.more.visibility = if (headlines || data.has_more != 0) View.VISIBLE else View.GONE
        holder.more.setOnClickListener {
            EventBusUtils.postEvent(if (headlines) StartNewsPageEvent() else HasMoreEvent(data.has_more.toString()))
        }
    }
}

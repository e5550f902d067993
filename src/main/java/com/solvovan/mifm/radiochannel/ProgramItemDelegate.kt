package com.solvovan.mifm.radiochannel

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.ProgramItem

/**
 * 节目单条目，直播中的节目高亮
 */
class ProgramItemDelegate(val type: Int) : AdapterDelegate<List<ProgramItem>> {
    private var liveProgramData = LiveProgramData()

    override fun isForViewType(items: List<ProgramItem>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ProgramItemHolder(ProgramItemCard(parent.context))

    override fun onBindViewHolder(items: List<ProgramItem>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as ProgramItemHolder).item.setData(items[position], position, liveProgramData)
    }

    fun setLiveProgramData(data: LiveProgramData) {
        liveProgramData = data
    }
}

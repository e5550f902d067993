package com.solvovan.mifm.ui.adapter.classify

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.Sub
import com.solvovan.mifm.ui.card.RadioClassifyItemCard

/**
 * 电台分类格子，点击打开该分类的频道列表
 */
class RadioClassifyDelegate : AdapterDelegate<List<Sub>> {
    override fun isForViewType(items: List<Sub>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            RadioClassifyItemHolder(RadioClassifyItemCard(parent.context, parent))

    override fun onBindViewHolder(items: List<Sub>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as RadioClassifyItemHolder).item.setData(items[position])
    }
}

package com.solvovan.mifm.ui.adapter.classify

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.Sub
import com.solvovan.mifm.ui.card.ClassifyItemCard

/** A sub-category; a tap opens its albums. */
class ClassifyDelegate : AdapterDelegate<List<Sub>> {
    override fun isForViewType(items: List<Sub>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ClassifyItemHolder(ClassifyItemCard(parent.context, parent))

    override fun onBindViewHolder(items: List<Sub>, position: Int, holder: RecyclerView.ViewHolder) =
            (holder as ClassifyItemHolder).item.setData(items[position])
}

/*
 * Wraps a RecommendStyle3Card's view as a RecyclerView row holding a more link, a title and a
 * nested list.
 */
package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.ui.card.RecommendStyle3Card

class Recommend3ViewHolder(val item: RecommendStyle3Card) : RecyclerView.ViewHolder(item.view) {
    /**
     * Each view is looked up by id on first access and then reused by later binds.
     */
    val more: TextView by lazy {
        itemView.findViewById<TextView>(R.id.more)
    }

    val title: TextView by lazy {
        itemView.findViewById<TextView>(R.id.channel_title)
    }

    val recycler: RecyclerView by lazy {
        itemView.findViewById<RecyclerView>(R.id.list)
    }
}

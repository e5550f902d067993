/*
 * Holds a RecommendStyle1Card's view as a RecyclerView row and exposes three of its children: the
 * more label, the channel title and a nested RecyclerView list.
 */
package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.ui.card.RecommendStyle1Card

class Recommend1ViewHolder(public val item: RecommendStyle1Card) : RecyclerView.ViewHolder(item.getView()) {
    /**
     * Each lookup runs on first access and is then cached for this holder.
     */
    public val more: TextView by lazy { itemView.findViewById<TextView>(R.id.more) }
    public val title: TextView by lazy { itemView.findViewById<TextView>(R.id.channel_title) }
    public val recycler: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.list) }
}

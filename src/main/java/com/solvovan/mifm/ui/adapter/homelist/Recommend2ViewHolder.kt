/*
 * Holds a RecommendStyle2Card's view as a RecyclerView row and exposes its more label, channel
 * title and list container.
 */
package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.ui.card.RecommendStyle2Card

class Recommend2ViewHolder constructor(public val item: RecommendStyle2Card) : RecyclerView.ViewHolder(item.getView()) {
    public val more: TextView by lazy { itemView.findViewById<TextView>(R.id.more) }
    public val title: TextView by lazy { itemView.findViewById<TextView>(R.id.channel_title) }
    /**
     * Unlike Recommend1ViewHolder, this list is a LinearLayout, which takes child views directly
     * instead of an adapter.
     */
    public val recycler: LinearLayout by lazy { itemView.findViewById<LinearLayout>(R.id.list) }
}

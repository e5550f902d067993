/*
 * Holds a HomeBallItemCard, whose view RecyclerView recycles as this holder's itemView.
 */
package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.HomeBallItemCard

class HomeBallItemHolder(
        val item: HomeBallItemCard
) : RecyclerView.ViewHolder(item.view)

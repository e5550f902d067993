/*
 * Holds a HeadlineItemCard and gives its view to RecyclerView as itemView.
 */
package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.HeadlineItemCard

class HeadLineViewHolder(
        val item: HeadlineItemCard
) : RecyclerView.ViewHolder(item.view)

/*
 * Holds a HeadlineHeaderCard, passing its view to RecyclerView as this holder's itemView.
 */
package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.HeadlineHeaderCard

class HeadlineHeaderViewholder(
        val item: HeadlineHeaderCard
) : RecyclerView.ViewHolder(item.view)

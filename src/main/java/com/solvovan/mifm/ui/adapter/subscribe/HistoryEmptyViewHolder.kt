/*
 * Holds a HistoryEmptyItemCard, passing its view to RecyclerView as this holder's itemView.
 */
package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.HistoryEmptyItemCard

class HistoryEmptyViewHolder(
        val item: HistoryEmptyItemCard
): RecyclerView.ViewHolder(item.view)

/*
 * Binds a HistoryItemCard to a RecyclerView row, using its getView result as itemView.
 */
package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.HistoryItemCard

class HistoryViewHolder(public val item: HistoryItemCard) : RecyclerView.ViewHolder(item.getView())

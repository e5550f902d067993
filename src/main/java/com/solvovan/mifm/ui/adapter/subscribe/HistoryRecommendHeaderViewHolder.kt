/*
 * Holds a HistoryRecommendHeaderItemCard, keeping it as item while RecyclerView holds its view.
 */
package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.HistoryRecommendHeaderItemCard

class HistoryRecommendHeaderViewHolder(
        val item: HistoryRecommendHeaderItemCard
) : RecyclerView.ViewHolder(item.view)

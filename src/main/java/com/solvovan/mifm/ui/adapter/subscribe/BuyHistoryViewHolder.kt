/*
 * Holds a BuyHistoryCard, keeping it as item while RecyclerView holds its view.
 */
package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.BuyHistoryCard

class BuyHistoryViewHolder(
        val item: BuyHistoryCard
) : RecyclerView.ViewHolder(item.view)

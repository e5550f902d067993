/*
 * Holds a CollectItemContainerCard, passing its view to RecyclerView as this holder's itemView.
 */
package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.CollectItemContainerCard

class CollectViewHolder(
        val item: CollectItemContainerCard
) : RecyclerView.ViewHolder(item.view)

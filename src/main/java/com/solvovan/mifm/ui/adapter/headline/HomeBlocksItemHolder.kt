/*
 * Holds a HomeBlocksItemCard and gives its view to RecyclerView as itemView.
 */
package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.HomeBlocksItemCard

class HomeBlocksItemHolder(
        val item: HomeBlocksItemCard
) : RecyclerView.ViewHolder(item.view)

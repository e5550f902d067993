/*
 * Holds a RadioRegionItemCard and gives its view to RecyclerView as itemView.
 */
package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.RadioRegionItemCard

class RadioRegionItemHolder(
        val item: RadioRegionItemCard
) : RecyclerView.ViewHolder(item.view)

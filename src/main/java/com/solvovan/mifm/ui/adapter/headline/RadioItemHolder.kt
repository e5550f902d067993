/*
 * Holds a RadioListItemCard, whose view RecyclerView takes as this holder's itemView.
 */
package com.solvovan.mifm.ui.adapter.headline

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.RadioListItemCard

class RadioItemHolder constructor(
        val item: RadioListItemCard
) : RecyclerView.ViewHolder(item.view)

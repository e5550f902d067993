/*
 * Holds a DownloadDetailItemCard, passing its view to RecyclerView as this holder's itemView.
 */
package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.DownloadDetailItemCard

class DownloadDetailViewHolder(
        val item: DownloadDetailItemCard
): RecyclerView.ViewHolder(item.view)

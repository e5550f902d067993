/*
 * Holds a DownloadItemCard and gives its view to RecyclerView as itemView.
 */
package com.solvovan.mifm.ui.adapter.subscribe

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.DownloadItemCard

class DownloadViewHolder(
        val item: DownloadItemCard
) : RecyclerView.ViewHolder(item.view)

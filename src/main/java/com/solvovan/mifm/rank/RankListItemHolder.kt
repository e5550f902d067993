/*
 * Wraps a RankItemCard, using its view as the RecyclerView item view.
 */
package com.solvovan.mifm.rank

import android.support.v7.widget.RecyclerView

class RankListItemHolder(
        val item: RankItemCard
): RecyclerView.ViewHolder(item.getView())

/*
 * View holder that wraps a DetailRecommendItemCard and uses its view as the item view.
 */
package com.solvovan.mifm.ui.adapter.detail

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.DetailRecommendItemCard

class Recommend3ItemHolder(val item: DetailRecommendItemCard) : RecyclerView.ViewHolder(item.getView())

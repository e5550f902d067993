/*
 * Binds a CommonRecommendCard to a RecyclerView row, using the card's getView result as itemView.
 */
package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.CommonRecommendCard

class CommonRecommendViewHolder(var item: CommonRecommendCard) : RecyclerView.ViewHolder(item.getView())

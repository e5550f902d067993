/*
 * Binds a RecommendStyle3ItemCard to a RecyclerView row, using its getView result as itemView.
 */
package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.RecommendStyle3ItemCard

class Recommend2ItemHolder(val item: RecommendStyle3ItemCard): RecyclerView.ViewHolder(item.getView())

/*
 * Binds a RecommendStyle2ItemCard to a RecyclerView row, using its getView result as itemView.
 */
package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.RecommendStyle2ItemCard

class Recommend3ItemHolder(val item: RecommendStyle2ItemCard): RecyclerView.ViewHolder(item.getView())

/*
 * Binds a RecommendStyle1ItemCard to a RecyclerView row, using its getView result as itemView.
 */
package com.solvovan.mifm.ui.adapter.homelist

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.RecommendStyle1ItemCard

class Recommend1ItemHolder(val item: RecommendStyle1ItemCard): RecyclerView.ViewHolder(item.getView())

/*
 * Holds a SearchItemCard, keeping it as item while RecyclerView holds its view.
 */
package com.solvovan.mifm.ui.adapter.search

import android.support.v7.widget.RecyclerView

import com.solvovan.mifm.ui.card.SearchItemCard

class SearchItemHolder(
        val item: SearchItemCard
) : RecyclerView.ViewHolder(item.view)

/*
 * View holder that wraps a SecondClassifyItemCard and uses the card's view as the item view.
 */
package com.solvovan.mifm.ui.adapter.classify

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.SecondClassifyItemCard

class SecondClassifyItemHolder(val item: SecondClassifyItemCard) : RecyclerView.ViewHolder(item.getView())

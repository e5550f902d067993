/*
 * View holder that wraps a RadioClassifyItemCard and uses its view as the item view.
 */
package com.solvovan.mifm.ui.adapter.classify

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.RadioClassifyItemCard

class RadioClassifyItemHolder(val item: RadioClassifyItemCard) : RecyclerView.ViewHolder(item.getView())

/*
 * View holder that wraps a ClassifyItemCard and uses its view as the item view.
 */
package com.solvovan.mifm.ui.adapter.classify

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.ClassifyItemCard

class ClassifyItemHolder(val item: ClassifyItemCard) : RecyclerView.ViewHolder(item.getView())

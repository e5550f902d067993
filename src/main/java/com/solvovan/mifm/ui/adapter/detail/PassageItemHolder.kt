/*
 * View holder that wraps a PassageItemCard and uses its view as the item view.
 */
package com.solvovan.mifm.ui.adapter.detail

import android.support.v7.widget.RecyclerView
import com.solvovan.mifm.ui.card.PassageItemCard

class PassageItemHolder(val item: PassageItemCard) : RecyclerView.ViewHolder(item.getView())

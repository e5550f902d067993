/*
 * Adapts a program card for RecyclerView, keeping the card in item.
 */
package com.solvovan.mifm.radiochannel

import android.support.v7.widget.RecyclerView

class ProgramItemHolder(val item: ProgramItemCard) : RecyclerView.ViewHolder(item.rootView)

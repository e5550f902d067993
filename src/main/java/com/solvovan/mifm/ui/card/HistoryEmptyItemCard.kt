/*
 * Inflates the history_empty_card layout into rootViews in init and binds no data.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import com.solvovan.mifm.R

open class HistoryEmptyItemCard(mContext: Context) : MCard(mContext){
    override fun init() {
        rootViews = inflater?.inflate(R.layout.history_empty_card, null)
    }
}

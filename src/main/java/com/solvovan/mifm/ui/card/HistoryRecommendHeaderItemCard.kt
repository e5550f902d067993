/*
 * Inflates the history_recommend_header layout into rootViews in init and binds no data.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import com.solvovan.mifm.R

open class HistoryRecommendHeaderItemCard(mContext: Context) : MCard(mContext){
    override fun init() {
        rootViews = inflater?.inflate(R.layout.history_recommend_header, null)
    }
}

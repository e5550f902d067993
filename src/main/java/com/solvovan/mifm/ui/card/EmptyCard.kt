/*
 * Shows a blank placeholder card: init only inflates a fixed layout.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import com.solvovan.mifm.R

class EmptyCard : MCard {

    constructor(context: Context) : super(context)

    override fun init() {
        rootViews = inflater?.inflate(R.layout.video_item_empty, null)
    }
}

/*
 * Hosts a detail header inside a plain `RelativeLayout`. Each `setData` call builds a new
 * `DetailHeaderCardImpl`, replaces the layout's children with it, and then passes it the data.
 * `setCollected` does nothing until the first `setData` call.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.solvovan.mifm.data.models.jsondata.MediaDetailData

class DetailHeaderContainerCard(context: Context) : MCard(context) {

    private var card: DetailHeaderCard? = null

    override fun init() {
        rootViews = RelativeLayout(mContext)
    }

    fun setData(data: MediaDetailData) {
        val group = rootViews as ViewGroup
        card = DetailHeaderCardImpl(mContext!!)
        group.removeAllViews()
        group.addView(card!!.rootView)
        card!!.setData(data)
    }

    fun setCollected(isCollected: Boolean) {
        card?.setCollected(isCollected)
    }

}

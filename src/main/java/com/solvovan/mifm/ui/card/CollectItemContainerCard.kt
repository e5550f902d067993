package com.solvovan.mifm.ui.card

import android.content.Context
import android.widget.FrameLayout
import com.solvovan.mifm.data.models.jsondata.CollectItem
import com.solvovan.mifm.data.models.jsondata.CollectRadioChannelItem

/** 收藏条目：电台用 CollectRadioChannelItemCard，专辑用 CollectAlbumItemCard */
class CollectItemContainerCard(context: Context) : MCard(context) {
    private val radioCard by lazy { CollectRadioChannelItemCard(context) }
    private val albumCard by lazy { CollectAlbumItemCard(context) }

    override fun init() {
        rootViews = FrameLayout(context)
    }

    fun setData(data: CollectItem) {
        val card: CollectItemCard = if (data is CollectRadioChannelItem) radioCard else albumCard
        (rootViews as FrameLayout).apply {
            if (getChildAt(0) !== card.view) {
                removeAllViews()
                addView(card.view)
            }
        }
        card.setData(data)
    }
}

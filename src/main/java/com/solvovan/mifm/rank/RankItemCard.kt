package com.solvovan.mifm.rank

import android.content.Context
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.ui.card.RecommendStyle3ItemCard

/** An album of a rank list, titled with its place; a tap opens the album (ChannelClickEvent). */
class RankItemCard(context: Context) : RecommendStyle3ItemCard(context) {
    fun setData(item: ChannelItem, position: Int) {
        setData(item)
        title.text = "${position + 1}. ${item.title}"
    }
}

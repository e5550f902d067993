package com.solvovan.mifm.ui.card

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.util.app.EventBusUtils

/** “猜你喜欢”推荐专辑，点击打开专辑详情 */
class HistoryRecommendItemCard(context: Context) : MCard(context) {
    lateinit var title: TextView
    lateinit var author: TextView
    lateinit var desc: TextView
    lateinit var icon: ImageView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.history_item, null)
        title = rootViews!!.findViewById(R.id.title)
        author = rootViews!!.findViewById(R.id.author)
        desc = rootViews!!.findViewById(R.id.desc)
        icon = rootViews!!.findViewById(R.id.icon)
    }

    fun setData(item: ChannelItem) {
        title.text = item.title
        author.text = item.author
        desc.text = item.desc
        Glide.with(context).load(item.url).error(R.drawable.album_default_pic).into(icon)
        rootViews!!.setOnClickListener { EventBusUtils.postEvent(ChannelClickEvent(item.id.toString(), item.title)) }
    }
}

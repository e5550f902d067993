package com.solvovan.mifm.ui.card

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.CollectItem
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.util.app.EventBusUtils

/** 收藏的专辑，点击打开专辑详情 */
class CollectAlbumItemCard(context: Context) : CollectItemCard(context) {
    lateinit var title: TextView
    lateinit var intro: TextView
    lateinit var icon: ImageView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.history_item, null)
        title = rootViews!!.findViewById(R.id.title)
        intro = rootViews!!.findViewById(R.id.desc)
        icon = rootViews!!.findViewById(R.id.icon)
    }

    override fun setData(data: CollectItem) {
        title.text = data.title
        intro.text = data.intro
        Glide.with(context).load(data.cover).error(R.drawable.album_default_pic).into(icon)
        rootViews!!.setOnClickListener { EventBusUtils.postEvent(ChannelClickEvent(data.id, data.title)) }
    }
}

package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.events.CollectDetailEvent
import com.solvovan.mifm.events.ShareDetailEvent
import com.solvovan.mifm.events.UnCollectDetailEvent
import com.solvovan.mifm.util.app.EventBusUtils

/**
 * 专辑详情头部：封面、标题、主播、简介，收藏与分享
 */
open class DetailHeaderCardImpl(context: Context) : DetailHeaderCard(context) {
    private lateinit var cover: ImageView
    private lateinit var title: TextView
    private lateinit var author: TextView
    private lateinit var desc: TextView
    private lateinit var collect: ImageView
    private var collected = false

    override fun init() {
        rootViews = inflater?.inflate(R.layout.detail_header, null)
        cover = rootViews!!.findViewById(R.id.cover)
        title = rootViews!!.findViewById(R.id.title)
        author = rootViews!!.findViewById(R.id.author)
        desc = rootViews!!.findViewById(R.id.desc)
        collect = rootViews!!.findViewById(R.id.collect)
    }

    override fun setData(data: MediaDetailData) {
        title.text = data.title
        author.text = context!!.getString(R.string.album_author, data.author)
        author.visibility = if (data.author.isEmpty()) View.GONE else View.VISIBLE
        desc.text = data.desc
        Glide.with(context).load(data.cover).placeholder(R.drawable.placeholder).error(R.drawable.album_default_pic).into(cover)
        collect.setOnClickListener {
            EventBusUtils.postEvent(if (collected) UnCollectDetailEvent(data.id) else CollectDetailEvent(data.id))
        }
        rootViews!!.findViewById<View>(R.id.share).setOnClickListener { EventBusUtils.postEvent(ShareDetailEvent(data)) }
    }

    override fun setCollected(isCollected: Boolean) {
        collected = isCollected
        collect.setImageResource(if (isCollected) R.drawable.ic_already_collect else R.drawable.ic_collect)
    }
}

/** 专辑样式的头部 */
class DetailHeaderCardOne(context: Context) : DetailHeaderCardImpl(context)

/** 电台节目样式的头部：不显示主播 */
class DetailHeaderCardTwo(context: Context) : DetailHeaderCardImpl(context) {
    override fun setData(data: MediaDetailData) {
        super.setData(data)
        rootViews!!.findViewById<View>(R.id.author).visibility = View.GONE
    }
}

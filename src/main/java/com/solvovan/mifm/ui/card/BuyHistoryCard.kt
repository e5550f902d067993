/*
 * Fills one history row from a BuyItem. init inflates the history_item layout and caches its
 * views; setData then copies the item's text into them, loads its cover and makes a click on the
 * row post a ChannelClickEvent through EventBusUtils. init must run before setData, because the
 * lateinit views and rootViews are only set there.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.BuyItem
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class BuyHistoryCard(context: Context) : MCard(context) {
    lateinit var title: TextView
    lateinit var author: TextView
    lateinit var time: TextView
    lateinit var icon: ImageView

    override fun init() {
        rootViews= mInflater?.inflate(R.layout.history_item,null)
        title=rootViews!!.findViewById(R.id.title)
        author=rootViews!!.findViewById(R.id.author)
        icon=rootViews!!.findViewById(R.id.icon)
        // The time field is the view with id desc, so uptime shows there while the author view
        // gets the item's desc text.
        time=rootViews!!.findViewById(R.id.desc)
    }

    fun setData(data: BuyItem) {
        title.text = data.title
        author.text = data.desc
        time.text = data.uptime
        // The cover is center-cropped, then given corners of radius 10 with no margin, and RESULT
        // keeps that transformed bitmap in the disk cache.
        Glide.with(mContext)
             .load(data.cover)
             .placeholder(ColorDrawable(-7829368))
             .crossFade(600)
             .priority(Priority.HIGH)
             .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(mContext), RoundedCornersTransformation(mContext, 10, 0))
             .diskCacheStrategy(DiskCacheStrategy.RESULT)
             .into(icon)
        // The title is unwrapped only when the row is clicked, so a null title throws at click
        // time rather than during binding.
        rootViews!!.setOnClickListener { EventBusUtils.postEvent(ChannelClickEvent(data.album_id.toString(), data.title!!)) }
    }
}

/*
 * Builds one recommendation tile with a rounded cover image, a title and an optional description,
 * and reports taps on it. init inflates the layout, finds the three views and uses showDesc once
 * to decide whether the description shows. setData then fills those views from a ChannelItem and
 * attaches a listener that posts a ChannelClickEvent through EventBusUtils. setData uses the views
 * that init sets, so init must run first.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.util.app.EventBusUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class RecommendStyle2ItemCard(context: Context, val showDesc: Boolean) : MCard(context) {
    lateinit var title: TextView
    lateinit var desc: TextView
    lateinit var icon: ImageView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.item_recommend_style2, null)
        title = rootViews!!.findViewById(R.id.title)
        desc = rootViews!!.findViewById(R.id.desc)
        icon = rootViews!!.findViewById(R.id.icon)
        if (showDesc) {
            desc.visibility = View.VISIBLE
        } else {
            desc.visibility = View.GONE
            // With the description gone, the title may wrap to a second line to use the freed
            // space.
            title.maxLines = 2
        }
    }

    fun setData(item: ChannelItem) {
        // Zeroes the icon's bounds before a new image is loaded into it.
        icon.layout(0, 0, 0, 0)
        title.text = item.title
        // Line breaks are removed so the description reads as one run of text, for example "a\nb"
        // shows as "ab".
        desc.text = item.desc.replace("\n", "")
        Glide.with(context)
                .load(item.url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.album_default_pic)
                .crossFade(600)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(context), RoundedCornersTransformation(context, 15, 0))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(icon)
        // The listener is replaced on every setData call, so a tap always reports the item bound
        // last.
        rootViews!!.setOnClickListener(ChannelItemClickListener(item))
    }

    private class ChannelItemClickListener(private val item: ChannelItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBusUtils.postEvent(ChannelClickEvent(item.id.toString(), item.title))
        }

    }
}

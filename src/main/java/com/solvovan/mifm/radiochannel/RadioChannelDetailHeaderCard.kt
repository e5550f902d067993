/*
 * Fills the channel detail header with title, frequency, category, a circular cover and a collect
 * button. Tapping the button only posts a collect or uncollect event for the channel's cid. The
 * flag and icon change only through setCollected, so they stay as they are until something calls
 * setCollected with the new state. init must run first, since both setters use the views it looks
 * up.
 */
package com.solvovan.mifm.radiochannel

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailData
import com.solvovan.mifm.events.ChannelCollectEvent
import com.solvovan.mifm.events.ChannelUncollectEvent
import com.solvovan.mifm.ui.card.MCard
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.CropCircleTransformation

class RadioChannelDetailHeaderCard(context: Context) : MCard(context) {
    private lateinit var title: TextView
    private lateinit var channelName: TextView
    private lateinit var category: TextView
    private lateinit var cover: ImageView
    private lateinit var collect: ImageView
    /**
     * The click listener reads this flag at click time, so it posts the event that reverses the
     * state last passed to setCollected.
     */
    private var collected: Boolean = false

    override fun init() {
        rootViews = inflater?.inflate(R.layout.radiochannel_detail_header, null)
        title = rootViews!!.findViewById(R.id.header_title)
        channelName = rootViews!!.findViewById(R.id.channel_name)
        category = rootViews!!.findViewById(R.id.category)
        cover = rootViews!!.findViewById(R.id.bg_header)
        collect = rootViews!!.findViewById(R.id.collect)
    }

    fun setData(data: RadioChannelDetailData) {
        title.text = data.c_name
        // Selection is what lets a marquee-ellipsized TextView scroll.
        title.isSelected = true
        channelName.text = data.c_hertz
        category.text = data.category

        // Each setData call replaces the listener, so clicks use the cid of the latest data.
        collect.setOnClickListener {
            if (collected) {
                EventBusUtils.postEvent(ChannelUncollectEvent(data.cid))
            } else {
                EventBusUtils.postEvent(ChannelCollectEvent(data.cid))
            }
        }

        // A failed load shows the default circle picture. SOURCE caches the unmodified download,
        // and the image is cropped to a circle.
        val request = Glide.with(context)
                .load(data.pic)
                .error(R.drawable.album_default_pic_circle)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(CropCircleTransformation(context))
        request.into(cover)

    }

    /**
     * Updates only the flag and icon and posts no event.
     */
    fun setCollected(isCollected:Boolean) {
        collected = isCollected
        if (collected) {
            collect.setImageResource(R.drawable.ic_already_collect)
        } else {
            collect.setImageResource(R.drawable.ic_collect)
        }
    }
}

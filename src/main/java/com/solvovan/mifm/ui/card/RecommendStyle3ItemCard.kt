/*
 * Binds one ChannelItem into a card built from the item_recommend_style3 layout: title, author and
 * description text, plus a thumbnail that Glide loads and rounds. setData uses the lateinit views
 * and rootViews that init assigns, so init must have run first. Clicking the card posts a
 * ChannelClickEvent carrying the item's id as a string and its title through EventBusUtils.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

open class RecommendStyle3ItemCard(mContext: Context) : MCard(mContext) {
    lateinit var title: TextView
    lateinit var author: TextView
    lateinit var desc: TextView
    lateinit var icon: ImageView
    override fun init() {
        rootViews = inflater?.inflate(R.layout.item_recommend_style3, null)
        author = rootViews!!.findViewById(R.id.author)
        title = rootViews!!.findViewById(R.id.title)
        desc = rootViews!!.findViewById(R.id.desc)
        icon = rootViews!!.findViewById(R.id.icon)

    }

    fun setData(
        item: ChannelItem
    ) {
        // Collapses the icon's bounds to zero size until the next layout pass, before the new
        // image is requested.
        icon.layout(0, 0, 0, 0)
        title.text = item.title
        author.text = item.author
        // Newlines are dropped rather than replaced, so "a\nb" shows as "ab".
        desc.text = item.desc.replace("\n", "")
        // Shows the placeholder while loading and album_default_pic on failure, then fades in over
        // 600 ms; each image is fit-centred, then given corners of radius 20 with margin 0.
        Glide.with(context).load(item.url)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.album_default_pic)
            .crossFade(600)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .bitmapTransform(
                FitCenter(context),
                RoundedCornersTransformation(context, 20, 0)
            )
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(icon)

        // Each setData call replaces the listener, so a click reports the most recently bound
        // item.
        rootViews!!.setOnClickListener {
            EventBusUtils.postEvent(
                ChannelClickEvent(
                    item.id.toString(),
                    item.title
                )
            )
        }

    }
}

/*
 * Binds a ChannelItem into a search-result card that reuses the item_recommend_style3 layout,
 * showing title, author, description and a rounded thumbnail loaded by Glide. init must run before
 * setData, which uses the views init looks up. A missing author hides its view without collapsing
 * the row. A click posts a ChannelSelectedEvent when the item is a RadioItem and a
 * ChannelClickEvent otherwise, both through EventBusUtils with the id as a string and the title.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.events.ChannelSelectedEvent
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SearchItemCard(context: Context) : MCard(context) {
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
        title.text = item.title
        // TextUtils.isEmpty is true for both null and "". INVISIBLE keeps the author's space, so
        // the other views don't shift.
        if (TextUtils.isEmpty(item.author)) {
            author.visibility = View.INVISIBLE
        } else {
            // Visibility is set on every call, so a card first bound to an author-less item shows
            // the author again when rebound to one that has an author.
            author.visibility = View.VISIBLE
            author.text = item.author
        }
        desc.text = item.desc.replace("\n", "")
        // Shorter 200 ms fade than the recommend card. RESULT caches the fit-centred, rounded
        // (radius 20, margin 0) bitmap rather than the source image.
        Glide.with(context).load(item.url)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.album_default_pic)
            .crossFade(200)
            .priority(Priority.HIGH)
            .bitmapTransform(
                FitCenter(context),
                RoundedCornersTransformation(context, 20, 0)
            )
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(icon)

        rootViews!!.setOnClickListener {
            // The runtime type of the captured item decides which event is posted, and each branch
            // sends the same id string and title.
            if(item is RadioItem){
                EventBusUtils.postEvent(
                    ChannelSelectedEvent(
                        item.id.toString(),
                        item.title
                    )
                )
            }else {
                EventBusUtils.postEvent(
                    ChannelClickEvent(
                        item.id.toString(),
                        item.title
                    )
                )
            }
        }

    }
}

/*
 * Shows one ChannelItem as a tile with a title, an optional description and a rounded cover image,
 * and posts a ChannelClickEvent through EventBusUtils when tapped. init must run before setData,
 * because the views are lateinit and setData dereferences rootViews with !!. setData can be called
 * again to rebind the same card to another item.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Priority
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class DetailRecommendItemCard(context: Context) : MCard(context) {

    lateinit var title: TextView
    lateinit var desc: TextView
    lateinit var icon: ImageView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.item_recommend_style2, null)
        title = rootViews!!.findViewById(R.id.title)
        desc = rootViews!!.findViewById(R.id.desc)
        icon = rootViews!!.findViewById(R.id.icon)
    }


    /**
     * showDescView defaults to true; passing false hides the description with GONE, so its space
     * collapses.
     */
    fun setData(item: ChannelItem, showDescView: Boolean = true) {
        title.setText(item?.title)
        desc.setText(item?.desc)
        if (showDescView){
            desc.visibility = View.VISIBLE
        }else{
            desc.visibility = View.GONE
        }
        // The cover loads at high priority, is center-cropped and then given corners of radius 10
        // with margin 0, fades in over 600 ms, and falls back to album_default_pic on error.
        // RESULT caches the transformed image on disk.
        val request: DrawableRequestBuilder<String> = com.bumptech.glide.Glide.with(context)
                .load(item?.cover)
                .placeholder(Color.GRAY)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.album_default_pic)
                .crossFade(600)
                .priority(Priority.HIGH)
                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(context), RoundedCornersTransformation(context, 10, 0))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
        request.into(icon)

        // Each call replaces the previous listener, so a reused card always posts the latest
        // item's id, as a string, and its title.
        rootViews!!.setOnClickListener {
                    EventBusUtils.postEvent(ChannelClickEvent(item.id.toString(), item.title))
        }
    }

}

/*
 * Builds the header view for one downloaded album. init inflates the layout and caches its child
 * views. setData then fills those views from a TasksAlbumModel and sets a click handler that posts
 * a ChannelClickEvent. setData relies on init having run first, because the lateinit views are
 * only assigned there.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.solvovan.mifm.R
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.events.ChannelClickEvent
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class DownloadDetailHeaderCard : MCard {

    private lateinit var title: TextView
    private lateinit var author: TextView
    private lateinit var totalChapter: TextView
    private lateinit var icon: ImageView
    private lateinit var updateTime: TextView

    constructor(context: Context) : super(context)


    override fun init() {
        rootViews = inflater?.inflate(R.layout.download_detail_header, null)

        title = rootViews!!.findViewById<View>(R.id.title) as TextView
        author = rootViews!!.findViewById<View>(R.id.author) as TextView
        totalChapter = rootViews!!.findViewById<View>(R.id.total_chapter) as TextView
        icon = rootViews!!.findViewById<View>(R.id.icon) as ImageView
        updateTime = rootViews!!.findViewById<View>(R.id.update_time) as TextView
    }

    fun setData(data: TasksAlbumModel) {
        // The cover is center-cropped and then given rounded corners (radius 10, margin 0). A
        // placeholder shows while it loads, and album_default_pic is used if the load fails. The
        // transformed result, not the source image, is cached on disk.
        Glide.with(context)
                .load(data.albumInfo?.cover)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.album_default_pic)
                .crossFade(600)
                .priority(Priority.HIGH)
                .bitmapTransform(CenterCrop(context), RoundedCornersTransformation(context, 10, 0))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(icon)

        title.text = data.albumInfo?.title
        author.text = data.albumInfo?.author
        // The chapter count is the number of entries in audioMap. For example, 12 entries fill the
        // total_chapter format string with 12.
        totalChapter.text = context?.resources?.getString(R.string.total_chapter, data.audioMap.size)
        // The event carries the album id as a string and the title, or an empty string when the
        // title is null.
        rootViews?.setOnClickListener { _ -> EventBusUtils.postEvent(ChannelClickEvent(data.id.toString(), data.albumInfo?.title ?: "")) }
    }
}

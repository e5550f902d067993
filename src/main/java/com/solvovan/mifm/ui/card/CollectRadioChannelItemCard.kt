/*
 * Shows one collected radio channel as a card. init inflates the layout and looks up its five
 * views. setData then fills them from a CollectRadioChannelItem, loads the cover as a
 * circle-cropped image and attaches a click listener that posts a ChannelSelectedEvent with the
 * channel's id and title. init must run before setData, because the lateinit views are assigned
 * only there.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.CollectItem
import com.solvovan.mifm.data.models.jsondata.CollectRadioChannelItem
import com.solvovan.mifm.events.ChannelSelectedEvent
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.CropCircleTransformation
import java.text.SimpleDateFormat

class CollectRadioChannelItemCard(context: Context) : CollectItemCard(context) {

    lateinit var title: TextView
    lateinit var intro: TextView
    lateinit var hertz: TextView
    lateinit var time: TextView
    lateinit var icon: ImageView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.item_radiochannel_collect_layout, null)
        title = rootViews!!.findViewById(R.id.tv_collect_item_title) as TextView
        intro = rootViews!!.findViewById(R.id.tv_collect_item_intro) as TextView
        hertz = rootViews!!.findViewById(R.id.tv_collect_hertz) as TextView
        time = rootViews!!.findViewById(R.id.tv_collect_time) as TextView
        icon = rootViews!!.findViewById(R.id.iv_collect_item_icon) as ImageView
    }

    override fun setData(data: CollectItem) {
        // Any other CollectItem subtype is ignored, and the views keep their previous content.
        if (data is CollectRadioChannelItem) {
            title.text = data.title
            intro.text = data.intro.trim()
            hertz.text = data.hertz
            if (TextUtils.isEmpty(data.create_at)) {
                // INVISIBLE rather than GONE keeps the time's layout space, so rows stay aligned.
                time.visibility = View.INVISIBLE;
            } else {
                // create_at is parsed as epoch milliseconds, so a non-numeric string throws
                // NumberFormatException. A value such as "0" hides the time.
                if (data.create_at.toLong() > 0) {
                    time.visibility = View.VISIBLE
                    // For example, 86400000 formats as 1970-01-02 in UTC; the device's local time
                    // zone is applied.
                    time.text = SimpleDateFormat("yyyy-MM-dd").format(data.create_at.toLong())
                } else {
                    time.visibility = View.INVISIBLE
                }
            }
            // If loading fails, the default circle picture is shown. RESULT caches the already
            // transformed image on disk.
            var cardRequest = Glide.with(context).load(data.cover
            ).error(R.drawable.album_default_pic_circle).priority(Priority.HIGH
            ).bitmapTransform(CropCircleTransformation(context)
            )
                    .diskCacheStrategy(DiskCacheStrategy.RESULT);
            cardRequest.into(icon);
            rootViews!!.setOnClickListener(ClickListener(data))
        }
    }

    internal class ClickListener(val iData: CollectItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            // These casts hold because setData only creates this listener for a
            // CollectRadioChannelItem.
            EventBusUtils.postEvent(ChannelSelectedEvent((iData as CollectRadioChannelItem).id.toString(), (iData as CollectRadioChannelItem).title))
        }
    }

}

/*
 * Binds one PassageItem into the item_headline layout. init inflates the layout and caches the
 * time, title and cover views, so it must run before setData. setData fills in the text and loads
 * the cover with Glide, center-cropped with rounded corners. It posts a CardClickEvent carrying
 * the tab id and position when the card is tapped. It then picks colours by state: the item
 * matching DataContainer's last album and last item is highlighted, a nonzero historyPos gets the
 * already-played colour, and anything else uses the default black on white.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.CardClickEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.util.ColorUtils
import com.solvovan.mifm.util.app.EventBusUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class HeadlineItemCard(context: Context) : MCard(context) {

    private lateinit var time: TextView
    private lateinit var title: TextView
    private lateinit var coverImg:ImageView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.item_headline, null)
        time = rootViews!!.findViewById(R.id.time)
        title = rootViews!!.findViewById(R.id.title)
        coverImg = rootViews!!.findViewById(R.id.cover_img)
    }

    fun setData(data: PassageItem, position: Int, tabId:String){
        coverImg.layout(0, 0, 0, 0)
        time.text = data.updated_at
        title.text = data.name

        // While loading, the placeholder is shown, and the fallback image is shown if loading
        // fails. DiskCacheStrategy.RESULT caches the transformed bitmap, and
        // RoundedCornersTransformation uses radius 15 with margin 0.
        val req = Glide.with(context)
                .load(data.image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.album_default_pic)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(context), RoundedCornersTransformation(context,
                        15, 0))
        req.into(coverImg)

        // The listener is replaced on each setData, so a reused card posts the tabId and position
        // from its latest bind.
        rootViews?.onClick {
                EventBusUtils.postEvent(CardClickEvent(tabId, position))
        }

        // && short-circuits, so the !! calls on getLastAlbum and getLastItem run only after
        // hasHistory returns true. A card is highlighted only when both the tab id and the item id
        // match.
        if (DataContainer.hasHistory() && tabId == DataContainer.getLastAlbum()!!.id && data.id == DataContainer.getLastItem()!!.id){
            title.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
            time.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
            rootViews?.backgroundColorResource = R.color.bg_light_blue
        }else{
            // Every branch sets both text colours and the background, so a reused card never keeps
            // the colours from a previous bind.
            if(data.historyPos==0){
                title.setTextColor(ColorUtils.getColor(context!!, R.color.palette_black))
                time.setTextColor(ColorUtils.getColor(context!!, R.color.palette_black_30))
                rootViews?.backgroundColorResource = R.color.white
            }else{
                // already played
                title.textColor = ColorUtils.getColor(context!!, R.color.item_already_played)
                time.textColor = ColorUtils.getColor(context!!, R.color.item_already_played)
                rootViews?.backgroundColorResource = R.color.white
            }
        }
    }
}

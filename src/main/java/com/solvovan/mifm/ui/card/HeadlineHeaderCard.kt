/*
 * Builds the header card for a headline tab. setData picks a background image from the numeric tab
 * id. It shows a pause icon only when this tab's album is the last one played and MediaManager is
 * initialized. A click either toggles playback for that album or posts a CardClickEvent for any
 * other tab. init must run before setData, since setData uses views that init assigns.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.solvovan.mifm.R
import com.solvovan.mifm.events.CardClickEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.util.app.EventBusUtils

class HeadlineHeaderCard : MCard {
    private lateinit var play: ImageView
    private lateinit var bg: ImageView

    constructor(context: Context) : super(context)

    override fun init() {
        rootViews = LayoutInflater.from(context).inflate(R.layout.headline_header, null)
        play = rootViews!!.findViewById<ImageView>(R.id.news_play)
        bg = rootViews!!.findViewById<ImageView>(R.id.news_bg)
    }

    companion object {
        /**
         * Index 0 holds 0 rather than a drawable, so tab ids 1 to 9 map to images and anything
         * else falls back to 0.
         */
        val bgs = arrayOf(0, R.drawable.img_toutiao, R.drawable.img_science,
                R.drawable.img_native,
                R.drawable.img_international,
                R.drawable.img_entertainment,
                R.drawable.img_finance,
                R.drawable.img_sports,
                R.drawable.img_military,
                R.drawable.img_car)
    }

    fun setData(tabId: String) {
        // A non-numeric or out-of-range id falls back to index 0. For example, "3" gives
        // img_native, while "abc" or "12" give 0.
        bg.setImageResource(bgs.getOrElse(tabId.toIntOrNull() ?: 0) { 0 })
        if (DataContainer.hasHistory() && tabId == DataContainer.lastAlbum!!.id) {
            if (MediaManager.getInstance().isInit()) {
                play.setImageResource(R.drawable.btn_pause)
            } else {
                play.setImageResource(R.drawable.btn_play)
            }
        } else {
            play.setImageResource(R.drawable.btn_play)
        }
        // The history and init checks are repeated when the click happens, so the result reflects
        // playback state at that moment rather than when setData ran. The icon is switched before
        // stop or start is called.
        rootViews!!.setOnClickListener { _ ->
            if (DataContainer.hasHistory() && tabId == DataContainer.lastAlbum!!.id) {
                if (MediaManager.getInstance().isInit()) {
                    play.setImageResource(R.drawable.btn_play)
                    MediaManager.getInstance().stop()
                } else {
                    play.setImageResource(R.drawable.btn_pause)
                    MediaManager.getInstance().start()
                }
            } else {
                // Category 1 marks the event as coming from this headline header card.
                EventBusUtils.postEvent(CardClickEvent(id = tabId, category = 1))
            }
        }
    }
}

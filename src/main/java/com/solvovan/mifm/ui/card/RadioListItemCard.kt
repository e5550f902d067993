/*
 * Binds one radio channel row. init inflates the layout and stores its views in lateinit fields.
 * setData then fills the cover, name, frequency and programme texts, and sets up the two tap
 * areas: the left posts a channel-selected event, and the right starts or stops playback. The
 * playing state is worked out fresh from DataContainer and MediaManager each time, and it drives
 * both the play/pause icon and the text colors. The view fields are assigned only in init, so
 * calling setData before init throws.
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
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.events.ChannelSelectedEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.OnClickFastListener
import com.solvovan.mifm.util.ColorUtils
import com.solvovan.mifm.util.app.EventBusUtils
import org.jetbrains.anko.onClick

class RadioListItemCard(context: Context) : MCard(context) {
    private lateinit var mLeftClickView: View
    private lateinit var mRightClickView: View
    private lateinit var mCoverImg: ImageView
    private lateinit var mChanelName: TextView
    private lateinit var mProgramme: TextView
    private lateinit var mTime: TextView
    private lateinit var mFM: TextView
    private lateinit var mPlayer: ImageView

    override fun init() {
        // If inflater is null, rootViews stays null and the first !! below throws.
        rootViews = inflater?.inflate(R.layout.item_radio_list, null)
        mLeftClickView = rootViews!!.findViewById(R.id.left)
        mCoverImg = rootViews!!.findViewById<ImageView>(R.id.coverImg)
        mChanelName = rootViews!!.findViewById<TextView>(R.id.channel)
        mProgramme = rootViews!!.findViewById<TextView>(R.id.programme)
        mTime = rootViews!!.findViewById<TextView>(R.id.time)

        mRightClickView = rootViews!!.findViewById(R.id.right)
        mFM = rootViews!!.findViewById<TextView>(R.id.fm)
        mPlayer = rootViews!!.findViewById<ImageView>(R.id.radioPlay)
    }

    fun setData(data: RadioItem, position: Int, tabId: Int) {
        mCoverImg.layout(0,0,0,0)
        // The circular default picture shows while the cover loads and also when loading fails.
        Glide.with(mContext).load(data.pic)
                .placeholder(R.drawable.album_default_pic_circle).error(R.drawable.album_default_pic_circle)
                .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mCoverImg)

        mChanelName.setText(data.c_name)
        mFM.setText(data.c_hertz)
        // With no current programme, the right tap area is made invisible and disabled so it
        // cannot start playback. The time line shows the next programme's time if there is one,
        // and is hidden otherwise.
        if (TextUtils.isEmpty(data.p_name)) {
            mProgramme.setText(mContext!!.getString(R.string.no_programme_now));
            mRightClickView.setVisibility(View.INVISIBLE)
            mRightClickView.setEnabled(false)
            if (TextUtils.isEmpty(data.next_p_time)) {
                mTime.setVisibility(View.INVISIBLE);
            } else {
                mTime.setVisibility(View.VISIBLE);
                mTime.setText(mContext!!.getString(R.string.play_time_next, data.next_p_time));
            }
        } else {
            // Both branches set visibility, enabled state and time visibility, so calling setData
            // again on this card fully replaces what a previous item left behind.
            mRightClickView.setVisibility(View.VISIBLE)
            mRightClickView.setEnabled(true)
            mTime.setVisibility(View.VISIBLE);
            mProgramme.setText(mContext!!.getString(R.string.programme_playing, data.p_name));
            mTime.setText(mContext!!.getString(R.string.play_time, data.p_time));
        }

        // The listeners are set again on every setData call, so they capture the current item and
        // replace the ones bound to an earlier item.
        mLeftClickView.onClick {
            //event
            EventBusUtils.postEvent(ChannelSelectedEvent(data.cid.toString(), data.c_name))
        }
        mRightClickView.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                // The playing state is read again at tap time rather than reused from binding,
                // because playback may have changed since the row was bound.
                var isPlaying = isItemPlaying(data)
                handlePlayClick(data, isPlaying)
            }
        })

        //set Play Status
        setPlayViewStatus(isItemPlaying(data))
        //设置颜色
        setColorStatus(data)
    }

    /**
     * A playing row uses the theme color for all four texts. Otherwise the name and frequency are
     * black and the programme and time are the lighter black_30.
     */
    fun setColorStatus(data: RadioItem) {
        if (isItemPlaying(data)) {
            mChanelName.setTextColor(ColorUtils.getColor(mContext!!, R.color.themeColor))
            mProgramme.setTextColor(ColorUtils.getColor(mContext!!, R.color.themeColor))
            mFM.setTextColor(ColorUtils.getColor(mContext!!, R.color.themeColor))
            mTime.setTextColor(ColorUtils.getColor(mContext!!, R.color.themeColor))
        } else {
            mChanelName.setTextColor(ColorUtils.getColor(mContext!!, R.color.palette_black))
            mFM.setTextColor(ColorUtils.getColor(mContext!!, R.color.palette_black))
            mProgramme.setTextColor(ColorUtils.getColor(mContext!!, R.color.palette_black_30))
            mTime.setTextColor(ColorUtils.getColor(mContext!!, R.color.palette_black_30))
        }
    }


    fun setPlayViewStatus(isPlaying: Boolean) {
        if (isPlaying) {
            mPlayer.clearAnimation()
            mPlayer.setImageResource(R.drawable.icon_radio_item_pause)
        } else {
            mPlayer.clearAnimation()
            mPlayer.setImageResource(R.drawable.icon_radio_item_play)
        }
    }

    /**
     * The icon flips to the opposite state before MediaManager is called. For example, tapping a
     * playing item shows the play icon and then calls stop.
     */
    private fun handlePlayClick(data: RadioItem, isPlaying: Boolean) {
        if (isPlaying) {
            //将pause 变成play
            setPlayViewStatus(!isPlaying)
            MediaManager.instance.stop()
        } else {
            setPlayViewStatus(!isPlaying)
            //准备播放
            MediaManager.instance.playRadio(data)
        }
    }

    /**
     * Returns true only when all four conditions hold. For example, cid 12 matches when the last
     * album's id is "12", that album is a radio, and MediaManager is initialised. hasHistory is
     * checked first, before getLastAlbum is dereferenced with !!.
     */
    private fun isItemPlaying(data: RadioItem): Boolean {
        if (DataContainer.hasHistory() && (data.cid.toString())
                        .equals(DataContainer.getLastAlbum()!!.id)
                && DataContainer.getLastAlbum()!!.isRadio
                && MediaManager.instance.isInit()) {
            return true;
        }
        return false;
    }


}

/*
 * Shows a radio channel's current or next live program in a card, with a play button that starts
 * or stops the channel. setData fills in the title, host and time range, then picks one of four
 * layouts from liveProgramData.status. setPlayStatus swaps the play icon and its loading animation
 * and records the state. handlePlayClick reads that state to decide between stopping and starting
 * through MediaManager. The views are lateinit and bound in init, so init must run before setData
 * or setPlayStatus.
 */
package com.solvovan.mifm.radiochannel

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailData
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.ui.card.MCard
import java.text.SimpleDateFormat

class RadioChannelDetailLiveCard(context: Context) : MCard(context) {
    companion object {
        const val PLAY_ICON_STATUS_PLAYING = 1
        const val PLAY_ICON_STATUS_LOADING = 2
        const val PLAY_ICON_STATUS_PAUSE = 3
    }

    lateinit private var title: TextView
    lateinit private var status: TextView
    lateinit private var author: TextView
    lateinit private var authorHint: TextView
    lateinit private var time: TextView
    lateinit private var play: ImageView
    lateinit private var container: View
    lateinit private var noProgramView: TextView

    /**
     * Starts at 0, which matches no icon constant, so clicks do nothing until setPlayStatus has
     * been called with PLAYING or PAUSE.
     */
    private var playStatus: Int = 0

    override fun init() {
        rootViews = inflater?.inflate(R.layout.radiochannel_detail_live, null)
        status = rootViews!!.findViewById(R.id.status)
        title = rootViews!!.findViewById(R.id.title)
        author = rootViews!!.findViewById(R.id.author)
        authorHint = rootViews!!.findViewById(R.id.author_hint)
        time = rootViews!!.findViewById(R.id.time)
        play = rootViews!!.findViewById(R.id.play)
        noProgramView = rootViews!!.findViewById(R.id.no_program_left)
        container = rootViews!!.findViewById(R.id.container)
    }

    fun setData(data: RadioChannelDetailData, liveProgramData: LiveProgramData) {
        title.text = liveProgramData.program.p_name
        title.isSelected = true
        // A null or empty podcaster falls back to the localized no-author string.
        if (!TextUtils.isEmpty(liveProgramData.program.podcaster)) {
            author.text = liveProgramData.program.podcaster
        } else {
            author.text = context!!.getString(R.string.radio_no_author)
        }
        // The pattern has a space after the colon, so a program from 9:05 to 10:00 shows as "09:
        // 05-10: 00".
        val start = SimpleDateFormat("HH: mm").format(liveProgramData.program.start)
        val end = SimpleDateFormat("HH: mm").format(liveProgramData.program.end)
        time.text = "$start-$end"

        // Status 1 shows the program with a play button, 2 shows it without one, and 3 and 4 hide
        // the program for a message. Any other value leaves every view as the previous call left
        // it.
        when (liveProgramData.status) {
            1 -> {
                container.visibility = View.VISIBLE;
                noProgramView.visibility = View.GONE;
                status.text = context!!.getString(R.string.radio_playing)
                play.visibility = View.VISIBLE
                // Each status-1 call replaces the listener, so a click always uses the latest
                // data.
                play.setOnClickListener {
                    handlePlayClick(data)
                }
            }
            2 -> {
                container.visibility = View.VISIBLE;
                noProgramView.visibility = View.GONE;
                status.text = context!!.getString(R.string.next_program)
                play.visibility = View.GONE
            }
            3 -> {
                container.visibility = View.GONE;
                noProgramView.visibility = View.VISIBLE;
                noProgramView.text = context!!.getString(R.string.no_program_today);
            }
            4 -> {
                container.visibility = View.GONE;
                noProgramView.visibility = View.VISIBLE;
                noProgramView.text = context!!.getString(R.string.no_program);
            }
            else -> {
            }
        }
    }

    /**
     * A value other than the three constants is still stored but leaves the icon and any running
     * animation unchanged.
     */
    fun setPlayStatus(status: Int) {
        playStatus = status
        when (playStatus) {
            PLAY_ICON_STATUS_PLAYING -> {
                play.clearAnimation()
                play.setImageResource(R.drawable.ic_pause)
            }
            PLAY_ICON_STATUS_LOADING -> {
                play.setImageResource(R.drawable.ic_loading)
                startLoadingAnim()
            }
            PLAY_ICON_STATUS_PAUSE -> {
                play.clearAnimation()
                play.setImageResource(R.drawable.ic_play)
            }
        }
    }

    /**
     * Loads the animation resource on every call and runs it on the icon until PLAYING or PAUSE
     * clears it.
     */
    private fun startLoadingAnim() {
        play.setImageResource(R.drawable.ic_loading)
        val anim = AnimationUtils.loadAnimation(context, R.anim.play_loading_anim)
        play.startAnimation(anim)
    }

    /**
     * Clicks while LOADING are ignored, so repeated taps during buffering do not issue more
     * playRadio calls. The icon changes before the MediaManager call, and moving from LOADING to
     * PLAYING is left to a later setPlayStatus call.
     */
    private fun handlePlayClick(data: RadioChannelDetailData) {
        when (playStatus) {
            PLAY_ICON_STATUS_PLAYING -> {
                setPlayStatus(PLAY_ICON_STATUS_PAUSE)
                MediaManager.instance.stop()
            }
            PLAY_ICON_STATUS_PAUSE -> {
                setPlayStatus(PLAY_ICON_STATUS_LOADING)
                MediaManager.instance.playRadio(data)
            }
        }
    }
}

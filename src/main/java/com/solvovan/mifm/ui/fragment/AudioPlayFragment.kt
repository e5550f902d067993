package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.events.AudioPlayFragmentHide
import com.solvovan.mifm.player.AudioControllerView
import com.solvovan.mifm.player.manager.AutoOffTimes
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.PlaySpeed
import com.solvovan.mifm.ui.dialog.AutoOffDialog
import com.solvovan.mifm.util.app.EventBusUtils
import kotlinx.android.synthetic.main.fragment_audio_play.*

/**
 * The player screen (mifm://main/view/player[?showTime=1]): what plays, its position, play/pause, previous/next,
 * seek, speed and the sleep timer.
 */
class AudioPlayFragment : BaseFragment(), AudioControllerView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_audio_play, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        play_back.setOnClickListener { goBack() }
        play_toggle.setOnClickListener { if (mediaManager.isPlaying() || mediaManager.isLoading()) mediaManager.pause() else mediaManager.start() }
        play_next.setOnClickListener { mediaManager.playNext(); showInfo() }
        play_prev.setOnClickListener { mediaManager.playLast(); showInfo() }
        play_speed.setOnClickListener { mediaManager.speedNext() }
        play_timer.setOnClickListener { showTimer() }
        play_seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = mediaManager.onSeeking(progress, fromUser)
            override fun onStartTrackingTouch(seekBar: SeekBar) = mediaManager.onSeekStart()
            override fun onStopTrackingTouch(seekBar: SeekBar) = mediaManager.onSeekEnd()
        })
        mediaManager.attachControllerView(this)
        onNewBundle(arguments)
    }

    // mifm://main/view/player?showTime=1 (the notification's timer action) opens the sleep timer, also on a shown player
    override fun onNewBundle(args: Bundle?) {
        if (args?.getString("showTime") == "1") showTimer()
    }

    private fun showInfo() {
        val album = DataContainer.lastAlbum ?: return
        play_title.text = DataContainer.lastItem?.name
        play_album.text = album.title
        if (album.cover.isNotEmpty()) Glide.with(this).load(album.cover).into(play_cover)
    }

    private fun showSpeed(speed: Float) {
        play_speed.text = "${speed}x"
    }

    private fun showTimer() {
        val dialog = AutoOffDialog(context!!)
        dialog.setOnItemClickListener(object : AutoOffDialog.OnItemClickListener {
            override fun itemClick(time: Int) {
                mediaManager.autoOff(time)
                if (time == AutoOffTimes.CLOSE_AUTO_OFF) play_timer_left?.text = ""
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun onStateChanged(playing: Boolean, loading: Boolean, error: Boolean) {
        play_toggle?.setImageResource(if (loading) R.drawable.ic_loading else if (playing) R.drawable.ic_pause else R.drawable.ic_play)
        showInfo()
        showSpeed(PlaySpeed.getCurrentSpeed(context!!))
    }

    override fun onProgress(position: Int, duration: Int) {
        val seek = play_seek ?: return
        if (duration > 0) seek.max = duration
        seek.progress = position
        play_time.text = "${format(position)} / ${format(duration)}"
    }

    override fun onAutoOffTick(leftMillis: Long) {
        play_timer_left?.text = format(leftMillis.toInt())
    }

    private fun format(ms: Int) = String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)

    override fun onDestroyView() {
        mediaManager.dettachControllerView()
        EventBusUtils.postEvent(AudioPlayFragmentHide())
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = AudioPlayFragment()
    }
}

package com.solvovan.mifm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.events.MediaErrorEvent
import com.solvovan.mifm.events.MediaPreparedEvent
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.events.ShowPlayerEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.util.app.EventBusUtils

/**
 * The small player button of title bars: shows whether something plays, a tap opens the player screen.
 */
class MiniPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    init {
        setOnClickListener { if (DataContainer.hasHistory()) EventBusUtils.postEvent(ShowPlayerEvent()) }
        updateView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        views.add(this)
        updateView()
    }

    override fun onDetachedFromWindow() {
        views.remove(this)
        super.onDetachedFromWindow()
    }

    fun showActive() = setImageResource(R.drawable.ic_pause)

    fun showInactive() = setImageResource(R.drawable.ic_play)

    fun showRadioPlaying() = showActive()

    fun onPlayError() = showInactive()

    fun updateView() = if (active) showActive() else showInactive()

    companion object {
        private val views = HashSet<MiniPlayerView>()
        // whether the player is playing, as its events last told
        var active = false

        fun isActive() = active

        init {
            RxBus.get().register(this)
        }

        private fun update(playing: Boolean) {
            active = playing
            views.forEach { it.updateView() }
        }

        @Subscribe
        fun onPlayStart(event: PlayStartEvent) = update(true)

        @Subscribe
        fun onPrepared(event: MediaPreparedEvent) = update(true)

        @Subscribe
        fun onStop(event: MediaStopEvent) = update(false)

        @Subscribe
        fun onError(event: MediaErrorEvent) = update(false)
    }
}

package com.solvovan.mifm.player.manager

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.annotation.RawRes
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.PlaySwitchPrefs
import com.solvovan.mifm.events.EndOfCountdownEvent
import com.solvovan.mifm.events.MediaErrorEvent
import com.solvovan.mifm.events.MediaPreparedEvent
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.NetAlertEvent
import com.solvovan.mifm.player.AudioController
import com.solvovan.mifm.player.AudioControllerView
import com.solvovan.mifm.shouldShowNetAlert
import com.solvovan.mifm.util.app.EventBusUtils
import log.util.Logger

/**
 * The MediaPlayer behind MediaManager: one player for tracks, one for short tip sounds (R.raw.*).
 * Pausing releases the stream and keeps the position; playing again resumes from it.
 */
class DefaultController(val context: Context) : AudioController {
    private var player: MediaPlayer? = null
    private var soundPlayer: MediaPlayer? = null
    private var state = IDLE
    private var lastPosition = 0
    private var order = 0
    private var needPay = false
    private var switching = false
    private var playingNext = false
    private var pausedByPhone = false
    private var seekPosition = -1
    private var autoOffAt = 0L
    private var view: AudioControllerView? = null
    private val handler = Handler(Looper.getMainLooper())
    private val mm get() = MediaManager.getInstance()

    private val ticker = object : Runnable {
        override fun run() {
            if (autoOffAt > 0 && SystemClock.elapsedRealtime() >= autoOffAt) {
                autoOff(AutoOffTimes.CLOSE_AUTO_OFF)
                mm.pause()
                EventBusUtils.postEvent(EndOfCountdownEvent())
            }
            view?.onProgress(currentPosition(), duration())
            if (autoOffAt > 0) view?.onAutoOffTick(autoOffAt - SystemClock.elapsedRealtime())
            if (view != null || autoOffAt > 0) handler.postDelayed(this, 1000)
        }
    }

    init {
        RxBus.get().register(this)
    }

    // the play chain stopped before the player got the track (CheckNetInterceptor's mobile-data alert): not loading
    @Subscribe
    fun onMediaStop(event: MediaStopEvent) {
        if (isBusy()) {
            state = STOPPED
            switching = false
            playingNext = false
            updateState()
        }
    }

    fun initIfNeeded() {
        if (player != null) return
        player = MediaPlayer().apply {
            setOnPreparedListener { onPrepared(it) }
            setOnCompletionListener { onCompletion() }
            setOnErrorListener { _, what, extra ->
                Logger.log("DefaultController|error|$what|$extra")
                notifyError("mediaError")
                DataContainer.lastAlbum?.let { EventBusUtils.postEvent(MediaErrorEvent(it.id)) }
                true
            }
        }
    }

    private fun onPrepared(mp: MediaPlayer) {
        if (lastPosition > 0 && lastPosition < mp.duration - 1000) mp.seekTo(lastPosition)
        mp.start()
        state = PLAYING
        switching = false
        playingNext = false
        applySpeed()
        DataContainer.lastAlbum?.let { EventBusUtils.postEvent(MediaPreparedEvent(it.id)) }
        updateState()
    }

    private fun onCompletion() {
        lastPosition = 0
        DataContainer.lastItem?.historyPos = 0
        if (mm.isPlayingRadio() || DataContainer.hasNext()) {
            mm.playNext()
        } else {
            state = STOPPED
            EventBusUtils.postEvent(MediaStopEvent(0))
            updateState()
        }
    }

    fun play(uri: Uri) {
        initIfNeeded()
        val p = player!!
        try {
            p.reset()
            p.setDataSource(uri.toString())
            state = PREPARING
            p.prepareAsync()
        } catch (e: Exception) {
            Logger.error(e)
            notifyError("dataSource")
            DataContainer.lastAlbum?.let { EventBusUtils.postEvent(MediaErrorEvent(it.id)) }
        }
    }

    fun playRaw(@RawRes res: Int) {
        stopCurrent()
        try {
            soundPlayer = MediaPlayer.create(context, res)?.apply {
                setOnCompletionListener { it.release(); if (soundPlayer === it) soundPlayer = null }
                start()
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        if (res == com.solvovan.mifm.R.raw.vip) needPay = true
        if (state == PREPARING || state == PLAYING) state = STOPPED
        switching = false
        updateState()
    }

    fun playSound(@RawRes res: Int) = playRaw(res)

    fun updateState(isContinue: Boolean = false, needPay: Boolean = false) {
        view?.onStateChanged(isPlaying(), isLoading(), isError())
        if (DataContainer.hasHistory()) mm.updateNotification(isPlaying() || isLoading())
    }

    fun prepareAudio() {
        state = PREPARING
        switching = true
        view?.onStateChanged(false, true, false)
    }

    fun prepareNext() {
        playingNext = true
        prepareAudio()
    }

    fun prepareNetworkRetry() {
        DataContainer.lastItem?.url?.let { prepareAudio(); play(Uri.parse(it)) }
    }

    fun notifyError(msg: String) {
        Logger.log("DefaultController|notifyError|$msg")
        state = ERROR
        switching = false
        updateState()
    }

    fun isSwitching() = switching
    fun isBusy() = state == PREPARING && switching
    fun isPlayingNext() = playingNext
    // an album track is still being switched to: a second "next" waits
    fun isSwitchingAlbumTrack() = switching && !mm.isPlayingNews()
    fun hasPlayingState() = state == PLAYING || state == PREPARING

    fun currentPosition(): Int = if (state == PLAYING) player?.currentPosition ?: 0 else lastPosition
    fun duration(): Int = if (state == PLAYING) player?.duration ?: 0 else 0
    fun playIndex() = DataContainer.index
    fun getPlayPosition() = currentPosition()
    fun setLastPosition(position: Int) { lastPosition = position }
    fun setOrder(order: Int) { this.order = order }

    fun seekTo(position: Int) {
        if (state == PLAYING) player?.seekTo(position) else lastPosition = position
    }

    // pause: keep the position and release the stream
    fun resetPlayer() {
        if (state == PLAYING) {
            lastPosition = player!!.currentPosition
            player!!.reset()
            state = PAUSED
        } else if (state == PREPARING && !switching) {
            player?.reset()
            state = PAUSED
        }
    }

    fun resetPlayback() {
        player?.reset()
        state = STOPPED
        updateState()
    }

    fun resetState() {
        needPay = false
        playingNext = false
        switching = false
        state = IDLE
    }

    fun stopPlayback() {
        if (state == PLAYING) lastPosition = player!!.currentPosition
        player?.reset()
        state = STOPPED
        switching = false
    }

    fun stopCurrent() {
        soundPlayer?.release()
        soundPlayer = null
    }

    private fun applySpeed() {
        try {
            if (state == PLAYING) player!!.playbackParams = player!!.playbackParams.setSpeed(PlaySpeed.getCurrentSpeed(context))
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    override fun playNext() = mm.playNext()
    override fun playLast() = mm.playLast()
    override fun start() = mm.start()
    override fun pause() = mm.pause()

    override fun stop() {
        stopCurrent()
        stopPlayback()
        updateState()
    }

    override fun reset() {
        player?.reset()
        state = IDLE
        lastPosition = 0
    }

    override fun speedNext(): Float {
        val speed = PlaySpeed.getNextSpeed(context)
        PlaySpeed.setCurrentSpeed(context, speed)
        applySpeed()
        updateState()
        return speed
    }

    override fun isInit() = state == PLAYING || state == PREPARING || state == PAUSED
    override fun isPaused() = state == PAUSED
    override fun isPlaying() = state == PLAYING
    override fun isStopped() = state == STOPPED || state == IDLE
    override fun isLoading() = state == PREPARING
    override fun isError() = state == ERROR
    override fun isNeedPay() = needPay

    override fun attachControllerView(controllerView: AudioControllerView) {
        view = controllerView
        handler.removeCallbacks(ticker)
        handler.post(ticker)
        controllerView.onStateChanged(isPlaying(), isLoading(), isError())
    }

    override fun dettachControllerView() {
        view = null
    }

    override fun seekForward() = seekTo(currentPosition() + SEEK_STEP)
    override fun seekBackward() = seekTo(Math.max(0, currentPosition() - SEEK_STEP))

    override fun onSeeking(progress: Int, fromUser: Boolean) {
        if (fromUser) seekPosition = progress
    }

    override fun onSeekStart() {
        seekPosition = -1
    }

    override fun onSeekEnd() {
        if (seekPosition >= 0) seekTo(seekPosition)
        seekPosition = -1
    }

    override fun onPluginError() = notifyError("pluginError")

    override fun onWifiConnected() {
        if (state == ERROR) prepareNetworkRetry()
    }

    override fun onMobileNetConnected() {
        if (state == PLAYING && shouldShowNetAlert(context)) {
            mm.pause()
            EventBusUtils.postEvent(NetAlertEvent())
        }
    }

    override fun onNetworkDisConnected() {
        if (state == PREPARING && DataContainer.lastItem?.isCache != true) notifyError("noNetwork")
    }

    override fun onPhoneUse() {
        if (isPlaying()) {
            pausedByPhone = true
            mm.pause()
        }
    }

    override fun onPhoneNotUse() {
        if (pausedByPhone) {
            pausedByPhone = false
            mm.start()
        }
    }

    override fun notifyPause() = mm.pause()

    override fun clickPlayErrorRetry() = prepareNetworkRetry()

    override fun clickUseMobileNetContinue() {
        PlaySwitchPrefs(context).putBoolean("mobile_play_switch", true)
        mm.start()
    }

    override fun clickNoNetworkRetry() {
        mm.start()
    }

    // time in minutes, AutoOffTimes.CLOSE_AUTO_OFF turns the timer off
    override fun autoOff(time: Int) {
        AutoOffTimes.setCurrentAutoOffTime(context, time)
        autoOffAt = if (time > 0) SystemClock.elapsedRealtime() + time * 60000L else 0
        handler.removeCallbacks(ticker)
        if (autoOffAt > 0) handler.postDelayed(ticker, 1000) else if (view != null) handler.post(ticker)
    }

    companion object {
        const val IDLE = 0
        const val PREPARING = 1
        const val PLAYING = 2
        const val PAUSED = 3
        const val STOPPED = 4
        const val ERROR = 5
        const val SEEK_STEP = 15000
    }
}

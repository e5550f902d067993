/*
 * Routes every play request (album, history, cached list, radio, news, next, previous, current)
 * through one pattern: stop and reset the controller, let the content manager select the list and
 * position, then pass the chosen item down the interceptor chain through processAudioInfo.
 * processAudioInfo prepares the controller, posts a PlayStartEvent with the album id and forwards
 * to the next interceptor. Radio slots may play a raw clip instead, judged against server time.
 * Most non-news paths save history 800 ms later through a Handler, reading the controller's play
 * position at that moment.
 */
package com.solvovan.mifm.player.manager.interceptor

import android.os.Handler
import log.util.Logger
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.player.manager.ContentManager
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.DefaultController
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.radiochannel.ServerTimeTransformManager
import com.solvovan.mifm.util.app.EventBusUtils

class ContentInterceptor(private val next: AudioPlayInterceptor,
                         private val contentManager: ContentManager, private val controller: DefaultController
) : AudioPlayInterceptor {

    /**
     * Every path that plays an item ends here; prepareAudio runs before the event is posted and
     * before the chain continues.
     */
    override fun processAudioInfo(album: AlbumInfo, item: PassageItem) {
        controller.prepareAudio()
        EventBusUtils.postEvent(PlayStartEvent(album.id))
        next.processAudioInfo(album, item)
    }

    fun playAlbum(albumInfo: AlbumInfo, position: Int, list: List<PassageItem>, startPage: Int, endPage: Int, order: Int) {
        // Out-of-range positions are dropped silently; for example, position 5 in a five-item list
        // returns.
        if (!checkPositionValid(position, list)) return
        // Re-selecting the item that is already loaded while it plays does nothing, so playback is
        // not restarted.
        if (contentManager.isCurrent(albumInfo, position, list) && controller.hasPlayingState()) return
        prepareToPlay()
        // The resume position is taken from the item's historyPos and set before the content
        // manager switches lists.
        controller.setLastPosition(list[position].historyPos)
        contentManager.playAlbum(albumInfo, position, list, startPage, endPage, order)
        processAudioInfo(albumInfo, list[position])
        saveCurrentToHistory()
    }

    private fun saveCurrentToHistory() {
        if (MediaManager.instance.isNotPlayingNews()) {
            // Saving is deferred 800 ms so the position is read after preparation has started, and
            // it is skipped while news plays.
            Handler().postDelayed({
                contentManager.saveHistory(controller.getPlayPosition())
            }, 800)
        }
    }

    fun playHistory(item: HistoryItem) {
        prepareToPlay()
        controller.setLastPosition(item.lastPosition)
        contentManager.playHistory(item)
        // album and item are force-unwrapped, so a history entry lacking either throws.
        processAudioInfo(item.album!!, item.item!!)
    }

    fun playCacheList(albumInfo: AlbumInfo, position: Int, list: List<PassageItem>, order: Boolean) {
        prepareToPlay()
        contentManager.playCacheList(albumInfo, position, list, order)
        // Unlike playAlbum, position is not range-checked here, so an index outside the list
        // throws.
        processAudioInfo(albumInfo, list[position])
        saveCurrentToHistory()
    }

    fun playRadio(albumInfo: AlbumInfo, pos: Int, list: List<PassageItem>) {
        prepareToPlay()
        controller.setLastPosition(0)
        contentManager.playRadio(albumInfo, pos, list)
        when {
            // On the last slot after its endTime the end clip plays, and on an earlier slot before
            // its startTime the to-play clip plays. Otherwise the slot is processed. For example,
            // a last slot ending at 1000 with server time 1200 plays radio_end, while a last slot
            // not yet started falls to the else branch.
            pos == list.size - 1 && ServerTimeTransformManager.getTimeMillis() > list[pos].endTime -> controller.playRaw(R.raw.radio_end)
            pos < list.size - 1 && ServerTimeTransformManager.getTimeMillis() < list[pos].startTime -> controller.playRaw(R.raw.radio_toplay)
            else -> processAudioInfo(albumInfo,list[pos])
        }
        saveCurrentToHistory()
    }

    fun playNews(albumInfo: AlbumInfo, position: Int, list: List<PassageItem>) {
        prepareToPlay()
        contentManager.playNews(albumInfo, position, list)
        // News does not save history.
        processAudioInfo(albumInfo,list[position])
    }

    fun playTip(tip: Int) = controller.playRaw(tip)

    fun saveHistory(lastPosition: Int) {
        contentManager.saveHistory(lastPosition)
    }

    fun playNext() {
        Logger.log("ContentInterceptor|playNext")
        // For radio only the controller advances and history is untouched; with no next item,
        // playback stops.
        if (MediaManager.instance.isPlayingRadio()) {
            if (contentManager.getNextItem() != null) {
                controller.prepareNext()
            } else {
                MediaManager.instance.stop()
            }
        } else {
            prepareToPlay()
            val next = contentManager.getNextItem()
            if (null != next) {
                controller.prepareNext()
                controller.setLastPosition(next.historyPos)
                // DataContainer.lastAlbum must have been set by an earlier play call, or this
                // throws.
                processAudioInfo(DataContainer.lastAlbum!!,next)

                controller.updateState()
                // History is not saved while the controller reports isPlayingNext.
                if (MediaManager.instance.isNotPlayingNews() && !controller.isPlayingNext()) {
                    Handler().postDelayed({
                        contentManager.saveHistory(controller.getPlayPosition())
                        Logger.log("ContentInterceptor|playNext|saveCurrentToHistory")
                    }, 800)
                }
            }
        }
    }

    fun playLast() {
        // Moving to the previous item is not offered for radio.
        if (MediaManager.instance.isPlayingRadio()) return
        prepareToPlay()
        val last = contentManager.getPreviousItem()
        if (null != last){
            controller.prepareNext()
            controller.setLastPosition(last.historyPos)
            processAudioInfo(DataContainer.lastAlbum!!,last)

            controller.updateState()
            if(MediaManager.instance.isNotPlayingNews() && !controller.isPlayingNext()){
                Handler().postDelayed({
                    contentManager.saveHistory(controller.getPlayPosition())
                    Logger.log("ContentInterceptor|playLast|saveCurrentToHistory")
                },800)
            }
        }
    }

    private fun prepareToPlay(){
        // Stops active playback only when there is one, but resets controller state in every case.
        if (controller.hasPlayingState()){ MediaManager.instance.stop() }
        controller.resetState()
    }

    private fun checkPositionValid(position: Int, list: List<PassageItem>): Boolean {
        return position >= 0 && position < list.size
    }

    /**
     * Replays the stored item from DataContainer, applying the same server-time checks as
     * playRadio to the stored index.
     */
    fun playCurrent() {
        if (MediaManager.instance.isPlayingRadio()) {
            val index = DataContainer.index
            val items = DataContainer.items
            val album = DataContainer.lastAlbum!!
            when {
                index == items.size - 1 && ServerTimeTransformManager.getTimeMillis() > items[index].endTime -> controller.playRaw(R.raw.radio_end)
                index < items.size - 1 && ServerTimeTransformManager.getTimeMillis() < items[index].startTime -> controller.playRaw(R.raw.radio_toplay)
                else -> processAudioInfo(album,items[index])
            }
        } else {
            processAudioInfo(DataContainer.lastAlbum!!, DataContainer.lastItem!!)
        }
    }
}

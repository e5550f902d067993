/*
 * Decides from the network state whether the item may move on to the next interceptor. When
 * connected, it stops the chain only if a network-change alert is due. When disconnected, it stops
 * and resets playback, and lets the item through only if isCache was set earlier, for example by
 * CacheInterceptor. If neither network check holds, it returns without doing anything.
 */
package com.solvovan.mifm.player.manager.interceptor

import android.content.Context
import timber.log.Timber
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.NetAlertEvent
import com.solvovan.mifm.player.manager.DefaultController
import com.solvovan.mifm.shouldShowNetAlert
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.viewmodel.StatViewModel

/**
 * 检查网络和是不是使用蜂窝网络
 *
 */

class CheckNetInterceptor(val context: Context, val next: AudioPlayInterceptor, val controller: DefaultController) : AudioPlayInterceptor {
    override fun processAudioInfo(album: AlbumInfo, item: PassageItem) {
        // 当获取到音频信息后，检查网络
        if (NetworkManager.isNetworkConnected(context)) {
            //当前是否网络连接
            Timber.i("CheckNetInterceptor|isNetworkConnected")
            // When the alert is due, both the alert event and the stop event are posted, and next
            // is never called.
            if (shouldShowNetAlert(context)) {
                //显示网络变更提醒
                Timber.i("CheckNetInterceptor|shouldShowNetAlert")
                EventBusUtils.postEvent(NetAlertEvent())
                EventBusUtils.postEvent(MediaStopEvent(2))
                return
            }
            Timber.i("CheckNetInterceptor|next")
        } else if (NetworkManager.isNetworkUnConnected()) {
            // 网络未连接提示
            Timber.i("CheckNetInterceptor|isNetworkUnConnected")
            // The controller is stopped and reset before the check on isCache runs, so this
            // happens even for cached items that go on to play.
            controller.stopPlayback()
            controller.resetPlayback()
            EventBusUtils.postEvent(MediaStopEvent(2))
            // 没有缓存时断开网络无法播放，视为失败；有缓存则交给后续处理。
            if (!item.isCache) {
                ToastUtils.showToast(context, context.getString(R.string.no_network))
                // An uncached item with no network is recorded as a failed play before returning.
                StatViewModel.statAv(item.statId, album.statId, item.cpName, album.type, "fail", "no network")
                return
            }
        } else {
            // The network is reported neither connected nor unconnected, so the chain ends with no
            // event, toast or stat.
            return
        }
        // This is reached only when the network is connected with no alert due, or when it is
        // unconnected and the item is cached.
        next.processAudioInfo(album, item)
    }
}

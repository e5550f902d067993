/*
 * Resolves a non-cached chapter through a content-provider plugin before handing it to the next
 * interceptor. Cached items skip the plugin. Otherwise the item's plugin is checked, then asked to
 * fetch the passage on RxSchedulers' schedulers. On success the original album and item are
 * forwarded and the emitted value is ignored. Only one fetch is live at a time, because each call
 * unsubscribes the previous one. Errors are recorded as stats and then sorted three ways: a
 * purchase-required plugin code pauses playback and posts PurchaseRequiredEvent; a URL failure
 * reports an error and shows a toast; anything else goes to handleError, which also stops the
 * player.
 */
package com.solvovan.mifm.player.manager.interceptor

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.R
import com.solvovan.mifm.cpplugin.PluginManager
import com.solvovan.mifm.cpplugin.TaskPayloadState
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.MediaErrorEvent
import com.solvovan.mifm.events.PurchaseRequiredEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.DefaultController
import com.solvovan.mifm.player.manager.exception.PluginGetUrlFailException
import com.solvovan.mifm.plugin.PluginException
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.viewmodel.StatViewModel
import log.util.Logger
import me.yamlee.jsbridge.utils.ToastUtil
import rx.Subscription

class PluginInterceptor(
        val context: Context,
        val next: AudioPlayInterceptor,
        val controller: DefaultController?) : AudioPlayInterceptor {

    /**
     * Pulled from the Kodein container, so the application context must be a MainApp or the cast
     * throws at construction.
     */
    private var pluginManager: PluginManager = (context.applicationContext as MainApp).kodein.instance()
    /**
     * The pending plugin lookup; it is replaced on each non-cached call and stays after completion
     * until the next call.
     */
    private var fetch: Subscription? = null


    override fun processAudioInfo(album: AlbumInfo, item: PassageItem) {
        fetch?.unsubscribe()   // a newer choice: the older fetch no longer plays
        if (item.isCache) {
            next.processAudioInfo(album, item)
        } else {
            // Copied onto the item before fetchPassage receives it, so the plugin sees whether the
            // album is a radio.
            item.fm = album.isRadio

            // Plugin names are matched in lowercase; toLowerCase() uses the default locale.
            var pluginId = item.pluginName.toLowerCase()
            fetch = pluginManager.checkPlugin(context, album, pluginId)
                    .flatMap { withPlugin -> pluginManager.fetchPassage(context, withPlugin, item, album) }
                    .compose(RxSchedulers.scheduler())
                    .subscribe({ _: PassageItem? ->
                        next.processAudioInfo(album, item)
                    }, { e: Throwable ->

                        StatViewModel.statAv(item.statId, album.statId, item.cpName, album.type, "fail", "" + e + ", " + (e.message ?: e.cause?.message))
                        // Each of the three branches reacts to a failure; none retries or forwards
                        // the item.
                        when (e) {
                            is PluginException -> {

                                Logger.log("PluginInterceptor|PluginException")
                                // The plugin reports its code as a string, so the numeric purchase
                                // code is turned into a string before comparing.
                                if (e.code.equals(TaskPayloadState.CURRENT_USR_NEED_PURCHASE.code.toString())) {
                                    Logger.log("PluginInterceptor|CURRENT_USR_NEED_PURCHASE")
                                    // This only pauses, so the player is neither stopped nor
                                    // marked in error as handleError would do, and playback can
                                    // resume after purchase.
                                    controller?.pause()
                                    controller?.playSound(R.raw.vip)
                                    EventBusUtils.postEvent(PurchaseRequiredEvent())
                                } else {
                                    handleError(e)
                                }
                            }

                            is PluginGetUrlFailException -> {
                                Logger.log("PluginInterceptor|PluginGetUrlFailException")

                                // Unlike handleError, the player is not stopped here; the user
                                // also gets a toast with the play_error text.
                                controller?.notifyError("pluginError")
                                // This throws if no album has been recorded in DataContainer.
                                EventBusUtils.postEvent(MediaErrorEvent(DataContainer.lastAlbum!!.id))
                                controller?.playSound(R.raw.loadfail)

                                ToastUtil.showShort(context, context.getString(R.string.play_error))
                            }

                            else -> {
                                handleError(e)
                            }
                        }


                    })
        }
    }

    /**
     * The shared fallback: logs the error, plays the load-fail sound, stops playback, reports
     * "pluginError" and posts MediaErrorEvent for the last album.
     */
    private fun handleError(e: Throwable) {
        Logger.error(e)
        controller?.playSound(R.raw.loadfail)
        controller?.stop()
        controller?.notifyError("pluginError")
        EventBusUtils.postEvent(MediaErrorEvent(DataContainer.lastAlbum!!.id))

    }

}

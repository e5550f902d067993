/*
 * Acts as the single entry point for audio playback. Each play request clears or sets the login
 * and history flags, makes sure the controller and the interceptor chain exist, then hands the
 * request to the head of that chain, which wraps the chain ending at the real player.
 * Playback-state queries and UI callbacks are forwarded to DefaultController. Building an instance
 * also starts watching connectivity and phone-call state and starts a once-per-second progress
 * save. Because of that, initContext must set app before getInstance or instance is first used.
 */
package com.solvovan.mifm.player.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailData
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.events.MediaPreparedEvent
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.ShowNetAlertEvent
import com.solvovan.mifm.player.AudioController
import com.solvovan.mifm.player.AudioControllerView
import com.solvovan.mifm.player.manager.interceptor.CacheInterceptor
import com.solvovan.mifm.player.manager.interceptor.CheckNetInterceptor
import com.solvovan.mifm.player.manager.interceptor.ContentInterceptor
import com.solvovan.mifm.player.manager.interceptor.LoginCheckInterceptor
import com.solvovan.mifm.player.manager.interceptor.PluginInterceptor
import com.solvovan.mifm.player.manager.interceptor.RealPlayerInterceptor
import com.solvovan.mifm.radiochannel.ServerTimeTransformManager
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.shouldShowNetAlert
import com.solvovan.mifm.util.CastUtil
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.util.app.ToastUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit
import rx.Subscription
import rx.Observable
import rx.schedulers.Schedulers
import tools.android.phonestate.PhoneState
import tools.android.phonestate.PhoneStateCallback
import tools.android.phonestate.PhoneWatcher

/**
 * controller is the one DefaultController shared by this class, every interceptor and
 * NotifyManager; the constructor is private, so instances come only from the companion.
 */
class MediaManager private constructor(val controller: DefaultController) : AudioController {
    /**
     * Passed to RealPlayerInterceptor when the chain is built, and used directly by
     * updateNotification and clearNotification.
     */
    val notifyManager: NotifyManager
    /**
     * Stays null until the first initIfNeeded; being non-null is what stops initIfNeeded from
     * rebuilding the interceptor chain.
     */
    private var contentManager: ContentManager? = null
    private var observeNetworkSubscription: Subscription? = null
    private var phoneWatcher: PhoneWatcher? = null
    /**
     * Assigned in the same initIfNeeded branch as contentManager; init calls initIfNeeded, so it
     * is set before any play method can run.
     */
    private lateinit var contentInterceptor: ContentInterceptor

    /**
     * Reset to false by every play entry point except initHistory and playTipAudio.
     */
    var needLogin = false
    /**
     * Set to true only by playHistory and initHistory; the other album, news and radio play
     * methods reset it to false.
     */
    var history = false

    /**
     * notifyManager has to be created before initIfNeeded, because RealPlayerInterceptor takes it
     * as a constructor argument.
     */
    init {
        notifyManager = NotifyManager(app.applicationContext, controller)
        initIfNeeded()
        observeNetworkChange(app.applicationContext)
        observePhoneStateChange(app.applicationContext)

        // Records the current playback progress once per tick
        Observable.interval(1, TimeUnit.SECONDS, RxSchedulers.mainThread()).subscribe { _ ->
            if (needSaveHistory() && isInit() && DataContainer.hasHistory() && !controller.isSwitching() && !isPlayingRadio()) {
                // Skipped while a track switch is in progress, for radio, and for news, since
                // needSaveHistory is false then; the call stores album id, item id, playlist index
                // and position.
                PlayProgressRepository.getInstance().saveProgress(DataContainer.lastAlbum!!.id, DataContainer.lastItem!!.id, controller.playIndex(), controller.currentPosition())
            }
        }
    }

    /**
     * controller.initIfNeeded runs on every call; the ContentManager and interceptor chain are
     * built only on the first call.
     */
    private fun initIfNeeded() {
        controller.initIfNeeded()
        if (contentManager == null) {
            contentManager = ContentManager(app.applicationContext)
            contentManager?.setLoadDataListener(object : ContentManager.LoadDataListener {
                // onLoadStart does nothing; the other four outcomes all pass the same
                // continue/needPay flags to controller.updateState.
                override fun onLoadStart(isContinue: Boolean, needPay: Boolean) {

                }

                override fun onLoadComplete(isContinue: Boolean, needPay: Boolean) {
                    controller.updateState(isContinue, needPay)
                }

                override fun onLoadError(isContinue: Boolean, needPay: Boolean) {
                    controller.updateState(isContinue, needPay)
                }

                override fun onLoadFailed(isContinue: Boolean, needPay: Boolean) {
                    controller.updateState(isContinue, needPay)
                }

                override fun onLoadSuccess(isContinue: Boolean, needPay: Boolean) {
                    controller.updateState(isContinue, needPay)
                }
            })

            // The chain is built inner-first because each interceptor takes the next one in its
            // constructor: content → cache → login check → network check → plugin → real player.
            val realPlayerInterceptor = RealPlayerInterceptor(app, controller, notifyManager)
            val pluginInterceptor = PluginInterceptor(app, realPlayerInterceptor, controller)
            val checkNetInterceptor = CheckNetInterceptor(app, pluginInterceptor, controller)
            val loginCheckInterceptor = LoginCheckInterceptor(app, checkNetInterceptor, controller)
            val cacheInterceptor = CacheInterceptor(app, loginCheckInterceptor, controller)
            // contentManager cannot be null here, since it was assigned at the top of this branch.
            contentInterceptor = ContentInterceptor(cacheInterceptor, contentManager!!, controller)
        }
    }

    /**
     * Connectivity events are produced on the io scheduler and debounced by 100 ms, so only the
     * last state of a quick burst arrives; it is handled on the main thread.
     */
    private fun observeNetworkChange(context: Context) {
        observeNetworkSubscription = com.github.pwittchen.reactivenetwork.library.ReactiveNetwork.observeNetworkConnectivity(context.applicationContext)
                .subscribeOn(Schedulers.io())
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { connectivity ->
                    if (connectivity.state == NetworkInfo.State.CONNECTED) {
                        // Connected networks other than Wi-Fi or mobile produce no call, and
                        // states other than CONNECTED or DISCONNECTED are ignored.
                        if (connectivity.type == ConnectivityManager.TYPE_WIFI) {
                            controller.onWifiConnected()
                        } else if (connectivity.type == ConnectivityManager.TYPE_MOBILE) {
                            controller.onMobileNetConnected()
                        }
                    } else if (connectivity.state == NetworkInfo.State.DISCONNECTED) {
                        controller.onNetworkDisConnected()
                    }
                }
    }

    /**
     * Only onIdle maps to onPhoneNotUse; every onStateChanged callback maps to onPhoneUse,
     * whatever state it carries.
     */
    private fun observePhoneStateChange(context: Context) {
        phoneWatcher = PhoneWatcher(context, object : PhoneStateCallback {
            override fun onIdle() {
                controller.onPhoneNotUse()
            }

            override fun onStateChanged(state: PhoneState?) {
                controller.onPhoneUse()
            }

        })
    }

    /**
     * The order value goes both into the interceptor request and, afterwards, into
     * controller.setOrder.
     */
    fun playAlbum(albumInfo: AlbumInfo, position: Int, list: List<PassageItem>, startPage: Int, endPage: Int, order: Int) {
        needLogin = false
        history = false
        initIfNeeded()
        contentInterceptor.playAlbum(albumInfo, position, list, startPage, endPage, order)
        controller.setOrder(order)
    }

    fun playNews(albumInfo: AlbumInfo, position: Int, list: List<PassageItem>) {
        needLogin = false
        history = false
        initIfNeeded()
        // News albums are tagged with albumType 1 before being handed over, and always play in
        // order 0.
        albumInfo.albumType = 1
        contentInterceptor.playNews(albumInfo, position, list)
        controller.setOrder(0)
    }

    /**
     * item.album must be non-null, or the !! throws before playback starts; the order is set on
     * the controller before the request enters the chain.
     */
    fun playHistory(item: HistoryItem) {
        needLogin = false
        history = true
        initIfNeeded()
        controller.setOrder(item.album!!.order)
        contentInterceptor.playHistory(item)
    }

    /**
     * Example: programmes ending at 10:00, 11:00 and 12:00, with server time 10:30, give index 1.
     * At 12:30 nothing matches, so indexOfFirst returns -1 and playback starts at index 2. An
     * empty list passes -1 in both cases.
     */
    fun playRadio(data: RadioChannelDetailData) {
        needLogin = false
        history = false
        initIfNeeded()
        val album = AlbumInfo()
        val list = ArrayList<PassageItem>()
        CastUtil.radioDataToPlayData(data, album, list)
        album.albumType = 2
        // Start at the first programme that has not ended yet, otherwise at the last one
        val index = list.indexOfFirst {
            ServerTimeTransformManager.getTimeMillis() <= it.endTime
        }
        contentInterceptor.playRadio(album, if (index == -1)list.size-1 else index, list)
    }

    /**
     * Same start-index rule as the RadioChannelDetailData overload; only the conversion through
     * CastUtil differs.
     */
    fun playRadio(data: RadioItem) {
        needLogin = false
        history = false
        initIfNeeded()
        val album = AlbumInfo()
        val list = ArrayList<PassageItem>()
        CastUtil.radioItemDataToPlayData(data, album, list)
        album.albumType = 2
        // Start at the first programme that has not ended yet, otherwise at the last one
        val index = list.indexOfFirst {
            ServerTimeTransformManager.getTimeMillis() <= it.endTime
        }
        contentInterceptor.playRadio(album, if (index == -1)list.size-1 else index, list)
    }

    /**
     * Loads the history entry into ContentManager without sending it through the interceptor
     * chain; the controller receives the resume position first. needLogin is left unchanged.
     */
    fun initHistory(item: HistoryItem) {
        history = true
        initIfNeeded()
        controller.setLastPosition(item.lastPosition)
        contentManager?.loadHistory(item)
    }

    /**
     * Leaves the history flag unchanged; order true maps to controller order 0 and false to 1.
     */
    fun playCache(albumInfo: AlbumInfo, position: Int, list: List<PassageItem>, order: Boolean = true) {
        initIfNeeded()
        needLogin = false
        contentInterceptor.playCacheList(albumInfo, position, list, order)
        controller.setOrder(if (order) 0 else 1)
    }

    /**
     * For radio, the has-next and switching checks are skipped and both flags keep their values.
     * For other content, the method stops with a toast when there is no next item, and silently
     * while an album track switch is in progress.
     */
    override fun playNext() {
        if (!isPlayingRadio()) {
            if (!DataContainer.hasNext()) {
                ToastUtils.showToast(app.applicationContext, app.applicationContext.getString(R.string.no_more_audio))
                return
            }
            needLogin = false
            history = false
            if (controller.isSwitchingAlbumTrack()) {
                return
            }
        }
        contentInterceptor.playNext()
        Timber.d("playNext")
    }

    /**
     * Sends the tip request straight to the head of the chain, with no flag reset and no
     * initIfNeeded.
     */
    fun playTipAudio(tip: Int) {
        contentInterceptor.playTip(tip)
    }

    /**
     * Unlike playNext, there is no check here for an earlier item or an ongoing switch.
     */
    override fun playLast() {
        needLogin = false
        history = false
        contentInterceptor.playLast()
    }

    /**
     * Returns false when playback was not resumed. Checks run in order: offline while paused, no
     * history, busy controller; offline while not paused falls through to the later checks.
     */
    override fun start(): Boolean {
        if (NetworkManager.isNetworkUnConnected() && isPaused()) {
            controller.onNetworkDisConnected()
            EventBusUtils.postEvent(MediaStopEvent(2))
            // The no-network toast is suppressed when the current item is cached.
            if (!DataContainer.lastItem!!.isCache) {
                ToastUtils.showToast(app.applicationContext, app.applicationContext.getString(R.string.no_network))
            }
            return false
        } else if (!DataContainer.hasHistory()) {
            EventBusUtils.postEvent(MediaStopEvent(0))
            return false
        } else if (controller.isBusy()) {
            EventBusUtils.postEvent(MediaStopEvent(0))
            return false
        } else {
            if (isPaused()) {
                contentInterceptor.playCurrent()
            } else if (controller.isPlaying()) {
                contentInterceptor.playCurrent()
            } else if (controller.isError()) {
                // For an error state, playback retries only when no network alert is required;
                // otherwise the alert event is posted and nothing plays.
                if (shouldShowNetAlert(app.applicationContext)) {
                    EventBusUtils.postEvent(ShowNetAlertEvent())
                    return false
                }
                controller.prepareNetworkRetry()
                updateNotification(true)
                EventBusUtils.postEvent(MediaPreparedEvent(DataContainer.lastAlbum!!.id))
            } else if (DataContainer.hasHistory()) {
                contentInterceptor.playCurrent()
            }
        }
        return true
    }

    /**
     * Does nothing while the controller is busy, switching or not initialised, so a pause during a
     * track change is dropped.
     */
    override fun pause() {
        if (!controller.isBusy() && !controller.isSwitching() && controller.isInit()) {
            if (DataContainer.hasHistory() && !controller.isSwitching()) {
                // ContentManager history is saved for non-news only, but the progress repository
                // and the item's historyPos are updated whenever a history entry exists.
                if (needSaveHistory()) {
                    contentManager?.saveHistory(controller.currentPosition())
                }
                PlayProgressRepository.getInstance().saveProgress(DataContainer.lastAlbum!!.id, DataContainer.lastItem!!.id, controller.playIndex(), controller.currentPosition())
                DataContainer.lastItem!!.historyPos = controller.currentPosition()
            }
            controller.resetPlayer()
            updateNotification(false)
            EventBusUtils.postEvent(MediaStopEvent(2))
        }
    }

    /**
     * Returns false when nothing has been played yet, because there is no history entry.
     */
    fun isPlayingNews(): Boolean {
        if (DataContainer.hasHistory()) {
            return DataContainer.lastAlbum!!.isNews
        }
        return false
    }

    fun isNotPlayingNews() = !isPlayingNews()

    fun isPlayingRadio(): Boolean {
        if (DataContainer.hasHistory()) {
            return DataContainer.lastAlbum!!.isRadio
        }
        return false
    }

    /**
     * Shared by the per-second tick and pause, so news playback never writes ContentManager
     * history or periodic progress.
     */
    fun needSaveHistory(): Boolean {
        return !isPlayingNews()
    }

    /**
     * Does nothing until a history entry exists, since the notification is built from the last
     * album.
     */
    fun updateNotification(isPlaying: Boolean) {
        if (DataContainer.hasHistory()) {
            notifyManager.updateNotification(DataContainer.lastAlbum!!, isPlaying)
        }
    }

    fun seekTo(lastPosition: Int) {
        controller.seekTo(lastPosition)
    }

    fun clearNotification() {
        notifyManager.clearNotification()
    }

    /**
     * getInstance creates the manager lazily, but initContext always builds a fresh MediaManager
     * and replaces sInstance.
     */
    companion object {

        private var sInstance: MediaManager? = null

        fun getInstance(): MediaManager {
            if (sInstance == null) {
                sInstance = MediaManager(DefaultController(app.applicationContext))
            }
            return sInstance!!
        }

        /**
         * Accessing app before initContext throws UninitializedPropertyAccessException, and so
         * does getInstance.
         */
        private lateinit var app: MainApp

        /**
         * Exposed to Java callers as instance() through the JvmName getter annotation.
         */
        @get:JvmName("instance")
        val instance get() = getInstance()

        fun initContext(context: MainApp) {
            app = context
            sInstance = MediaManager(DefaultController(app.applicationContext))
        }
    }

    /**
     * From here on, each AudioController member forwards straight to controller, with no extra
     * checks or flag changes.
     */
    override fun stop() {
        controller.stop()
    }

    override fun reset() {
        controller.reset()
    }

    /**
     * Returns the speed that controller.speedNext reports after stepping.
     */
    override fun speedNext(): Float {
        return controller.speedNext()
    }

    override fun isInit() = controller.isInit()

    override fun isPaused() = controller.isPaused()

    override fun isPlaying() = controller.isPlaying()

    override fun isStopped() = controller.isStopped()

    override fun isLoading() = controller.isLoading()

    override fun isError() = controller.isError()

    override fun isNeedPay() = controller.isNeedPay()

    override fun attachControllerView(controllerView: AudioControllerView) {
        controller.attachControllerView(controllerView)
    }

    override fun dettachControllerView() {
        controller.dettachControllerView()
    }

    override fun seekForward() {
        controller.seekForward()
    }

    override fun seekBackward() {
        controller.seekBackward()
    }

    /**
     * These network and phone handlers are the same controller calls that the connectivity and
     * phone observers make directly, so outside callers and the observers reach the same logic.
     */
    override fun onWifiConnected() {
        controller.onWifiConnected()
    }

    override fun onSeeking(progress: Int, fromUser: Boolean) {
        controller.onSeeking(progress, fromUser)
    }

    override fun onSeekStart() {
        controller.onSeekStart()
    }

    override fun onSeekEnd() {
        controller.onSeekEnd()
    }

    override fun onPluginError() {
        controller.onPluginError()
    }

    override fun onNetworkDisConnected() {
        controller.onNetworkDisConnected()
    }

    override fun onMobileNetConnected() {
        controller.onMobileNetConnected()
    }

    override fun onPhoneUse() {
        controller.onPhoneUse()
    }

    override fun onPhoneNotUse() {
        controller.onPhoneNotUse()
    }

    override fun notifyPause() {
        controller.notifyPause()
    }

    override fun clickPlayErrorRetry() {
        controller.clickPlayErrorRetry()
    }

    /**
     * The time argument is passed through unchanged; its unit is whatever
     * DefaultController.autoOff expects.
     */
    override fun autoOff(time: Int) {
        controller.autoOff(time)
    }

    override fun clickUseMobileNetContinue() {
        controller.clickUseMobileNetContinue()
    }

    override fun clickNoNetworkRetry() {
        controller.clickNoNetworkRetry()
    }


}

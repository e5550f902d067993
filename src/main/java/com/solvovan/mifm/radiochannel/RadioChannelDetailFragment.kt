/*
 * Shows one radio channel's detail screen: a header, a description, a live-now card and a program
 * list, stacked in a scroll view. The cards are filled from a detail request and a separate
 * collect-status request. Bundle arguments supply the channel id, a fallback title and whether to
 * start playback at once. loadDetailData shows a spinner, then loadData fills the cards and starts
 * a TimerClock over the day's program boundaries, so the live card moves on as programs start and
 * end. RxBus events from the player set the live card's play icon, and collect or uncollect events
 * call the repository with isCollecting blocking overlapping requests.
 */
package com.solvovan.mifm.radiochannel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.CollectResult
import com.solvovan.mifm.data.models.jsondata.ProgramItem
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailData
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailResult
import com.solvovan.mifm.data.repositories.CollectRepository
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.events.ChannelCollectEvent
import com.solvovan.mifm.events.MediaErrorEvent
import com.solvovan.mifm.events.MediaPreparedEvent
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.OnCollectChangeEvent
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.events.RefreshAudioPlayActionBarEvent
import com.solvovan.mifm.events.ShowPlayerEvent
import com.solvovan.mifm.events.ChannelUncollectEvent
import com.solvovan.mifm.events.UserAccountUpdateEvent
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.radiochannel.RadioChannelDetailLiveCard.Companion.PLAY_ICON_STATUS_LOADING
import com.solvovan.mifm.radiochannel.RadioChannelDetailLiveCard.Companion.PLAY_ICON_STATUS_PAUSE
import com.solvovan.mifm.radiochannel.RadioChannelDetailLiveCard.Companion.PLAY_ICON_STATUS_PLAYING
import com.solvovan.mifm.ui.dialog.ShareSheetDialog
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.ui.widget.LoadTipView
import com.solvovan.mifm.ui.widget.MiniPlayerView
import com.solvovan.mifm.util.app.DisplayUtil
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.util.ColorUtils
import com.solvovan.mifm.viewmodel.RadioChannelDetailViewModel
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger
import org.jetbrains.anko.withAlpha
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Registered under this router path; the target's arguments are the bundle that getBundleData
 * reads.
 */
@Route(path = "/view/channelDetail")
class RadioChannelDetailFragment: BaseFragment() {
    private lateinit var scrollView: NestedScrollView
    /**
     * Payload of the last detail response, null until one arrives; the timer callbacks and collect
     * handler use data!! and so assume a response has already been received.
     */
    private var data: RadioChannelDetailData? = null
    /**
     * Created on first use in setLiveData and destroyed and nulled in onDestroyView, so a
     * recreated view gets a fresh clock.
     */
    private var clock: TimerClock? = null
    /**
     * Parsed from the "needPlay" string argument: only "true", in any letter case, gives true; a
     * missing or other value gives false.
     */
    private var needPlayNow: Boolean = false
    /**
     * True while a collect or uncollect request is in flight; every success and failure branch
     * resets it, and events that arrive while it is true are dropped.
     */
    private var isCollecting = false
    /**
     * Server-side collect state for this channel. It is applied to the header both when the status
     * request returns and when the detail request returns, so the header is right whichever
     * request finishes last.
     */
    private var collected = false
    private var shareDialog: ShareSheetDialog? = null

    private val detailViewModel: RadioChannelDetailViewModel by instance()

    /**
     * Delegates to BaseFragment's error-view getter and setter, so assigning it here registers the
     * view with the base class.
     */
    private var loadTipView: LoadTipView? get() = getErrorView(); set(value) = setErrorView(value)

    /**
     * Narrowed to non-null; calling it while the fragment is detached throws.
     */
    override fun getContext(): Context = super.getContext()!!

    /**
     * Channel id sent unchanged to the detail and collect requests; it is an empty string when the
     * argument is missing.
     */
    private var id: String = ""
    private var titleStr: String = ""
    /** The title bar's title (the cards in the scroll view hold their own R.id.title) */
    private val titleView get() = view!!.findViewById<View>(R.id.titleLayout).findViewById<TextView>(R.id.title)

    private val repository: CollectRepository by instance()

    /**
     * The cards are lazy fields of the fragment, so they outlive a destroyed view; the same card
     * views are added again if the view is recreated.
     */
    private val header = lazy { RadioChannelDetailHeaderCard(context) }
    private val desc = lazy { RadioChannelDetailDescribeCard(context) }
    private val live = lazy { RadioChannelDetailLiveCard(context) }
    private val list = lazy { RadioChannelDetailProgramCard(context) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_radiochannel_detail, container, false)
    }

    /**
     * Arguments must be read before initViews, because initViews ends in loadDetailData, which
     * requests data by id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.left).setImageResource(R.drawable.back_icon)
        view.findViewById<RelativeLayout>(R.id.rlLeft).setOnClickListener {
            goBack()
        }
        getBundleData(arguments)
        scrollView = view.findViewById(R.id.scrollView)
        initViews()
    }

    /**
     * The same fragment is reused with new arguments. The cards are already attached, so only the
     * data is reloaded and the scroll position reset, and initViews is not run again.
     */
    override fun onNewBundle(args: Bundle?) {
        super.onNewBundle(args)
        getBundleData(args)
        loadDetailData()
        scrollView.scrollTo(0, 0)
    }

    private fun getBundleData(args: Bundle?) {
        id = args?.getString("id") ?: ""
        titleStr = args?.getString("title") ?: ""
        needPlayNow = (args?.getString("needPlay") ?: "").toBoolean()
    }

    /**
     * Resets the title bar to empty and transparent, attaches the cards, wires retry and the mini
     * player, then starts the first load.
     */
    private fun initViews() {
        val title = titleView
        title.text = ""
        title.visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.titleLayout).setBackgroundColor(0)

        activity?.run {
            DisplayUtil.setStatusBarLightMode(this, true, ColorUtils.getColor(context, R.color.radiochannel_bg_color))
        }

        // Title bar fades in while the header scrolls out of sight
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isAdded && view?.findViewById<View>(R.id.titleLayout) != null) {
                // Past this point the bar is fully opaque and shows the channel name. Example:
                // header height 600 and bar height 150 give a threshold at scrollY 450.
                if(scrollY >= header.value.rootView.height - view!!.findViewById<View>(R.id.titleLayout).height) {
                    view!!.findViewById<View>(R.id.titleLayout).setBackgroundColor(ColorUtils.getColor(context, R.color.radiochannel_bg_color))
                    if (data != null) {
                        titleView.text = data!!.c_name
                    }

                    activity?.run {
                        DisplayUtil.setStatusBarLightMode(this, true, ColorUtils.getColor(context, R.color.radiochannel_bg_color))
                    }
                } else if(scrollY < header.value.rootView.height) {
                    // Alpha scales with scroll over the full header height. With a 600 header,
                    // scrollY 300 gives 127. Since the branch above takes every scrollY from 450,
                    // the highest alpha reached here is about 190.
                    val alpha = ((scrollY / header.value.rootView.height.toFloat()) * 255).toInt()
                    view!!.findViewById<View>(R.id.titleLayout).setBackgroundColor(ColorUtils.getColor(context, R.color.radiochannel_bg_color).withAlpha(alpha))
                    // At the top of the page the color is replaced by a plain transparent 0, the
                    // same value initViews starts with.
                    if (alpha == 0) {
                        view!!.findViewById<View>(R.id.titleLayout).setBackgroundColor(0)
                    }

                    activity?.run {
                        DisplayUtil.setStatusBarLightMode(this, true, ColorUtils.getColor(context, R.color.radiochannel_bg_color))
                    }

                    titleView.text = ""
                }
            }
        })

        // Order of addView sets the on-screen order; the live card gets a fixed 65dp height.
        // addView throws if a card is still attached elsewhere, which onDestroyView prevents by
        // clearing both containers.
        view!!.findViewById<LinearLayout>(R.id.head_container).addView(header.value.rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view!!.findViewById<LinearLayout>(R.id.head_container).addView(desc.value.rootView)
        view!!.findViewById<LinearLayout>(R.id.head_container).addView(live.value.rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 65f)))
        view!!.findViewById<LinearLayout>(R.id.list_container).addView(list.value.rootView)

        // The cast throws if the fragment has no activity at this point.
        shareDialog = ShareSheetDialog(activity as Activity)

        loadTipView = view?.findViewById(R.id.errorView)
        loadTipView?.setRetryListener(object : LoadTipView.RetryListener {
            override fun onRetry() {
                loadDetailData()
            }
        })

        initMiniPlayer()
        loadDetailData()
    }

    /**
     * The content is hidden behind the spinner until loadData's callback runs. The detail and
     * collect-status requests run in parallel, and neither waits for the other.
     */
    private fun loadDetailData() {
        view!!.findViewById<ProgressBar>(R.id.loadingProgressbar).visibility = View.VISIBLE
        scrollView.visibility = View.GONE

        loadData()
        loadCollectStatus()
    }

    private fun loadData() {
        // Bound until DESTROY_VIEW so the callbacks, which use view!!, do not run after the view
        // is gone.
        detailViewModel.getRadioChannelDetail(id)
                .compose(RxSchedulers.ioToMain<RadioChannelDetailResult>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    view!!.findViewById<ProgressBar>(R.id.loadingProgressbar).visibility = View.GONE
                    scrollView.visibility = View.VISIBLE

                    data = it.data

                    // A non-null payload and code 1 are both required; otherwise the bar shows the
                    // fallback title from the arguments and the empty state.
                    if (data != null && it.code == 1) {
                        header.value.setData(it.data!!)
                        header.value.setCollected(collected)
                        desc.value.setData(it.data!!)
                        // Sets the server time base that getCurrentTime reads, so it must come
                        // before setLiveData, which picks the live program from that time.
                        ServerTimeTransformManager.setServerTime(data?.ts!!)
                        Logger.d("serverTime---->${formatTime(data?.ts!!)}")
                        setLiveData(it.data!!.tdy)
                        setPlayStatus()

                        list.value.setData(it.data!!.tdy)
                        list.value.setSource(it.data!!.source)

                        updateViews()
                        // Cleared because the scroll listener puts the channel name back once the
                        // header has scrolled away.
                        titleView.text = ""

                        // needPlayNow is not cleared here, so a later reload with the same
                        // arguments, through retry or an account update, also starts playback.
                        if (needPlayNow) {
                            gotoPlayAlbum(data!!)
                        }
                    } else {
                        titleView.text = titleStr
                        showEmpty()
                    }
                }, {
                    Logger.e(it)
                    view!!.findViewById<ProgressBar>(R.id.loadingProgressbar).visibility = View.GONE
                    scrollView.visibility = View.VISIBLE
                    showEmpty()
                    titleView.text = titleStr
                })
    }

    private fun loadCollectStatus() {
        // Only logged-in users have a collect state; request errors are ignored, so collected
        // keeps its previous value.
        if (userAccountManager.isUserLoggedIn()) {
            repository.isCollectMedia(id, "channel")
                    .compose(RxSchedulers.ioToMain<CollectResult>())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe({
                        collected = it.data?.is_marked!!
                        header.value.setCollected(collected)
                    }, {
                    })
        }
    }

    private fun setPlayStatus() {
        // Shown as playing only if a radio stream is playing and the last played album is this
        // channel; playback of another channel shows the pause icon.
        if (MediaManager.getInstance().isPlayingRadio() && data?.cid == DataContainer.getLastAlbum()?.id) {
            live.value.setPlayStatus(PLAY_ICON_STATUS_PLAYING)
        } else {
            live.value.setPlayStatus(PLAY_ICON_STATUS_PAUSE)
        }
    }

    /**
     * Collects each distinct program start and end time, plus the next midnight, as the moments at
     * which the clock calls back. Example: programs 08:00–09:00 and 09:00–10:00 give [08:00,
     * 09:00, 10:00, 00:00 next day].
     */
    private fun setLiveData(programList: List<ProgramItem>) {
        if (clock == null) {
            clock = TimerClock(context)
        }
        val dataList = arrayListOf<Long>()
        programList.forEach {
            if (!dataList.contains(it.start)) {
                dataList.add(it.start)
            }
            if (!dataList.contains(it.end)) {
                dataList.add(it.end)
            }
        }
        // Next midnight, so the clock also fires when the day changes
        val cal = Calendar.getInstance()
        // Hour 24 rolls a lenient Calendar over to 00:00 of the following day; for example, 21:30
        // on one day gives 00:00:00.000 of the next.
        cal.set(Calendar.HOUR_OF_DAY, 24)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val tomorrow = cal.timeInMillis
        if (!dataList.contains(tomorrow)) {
            dataList.add(tomorrow)
        }
        // Called again on each onFinish, so the same TimerClock is given new data and restarted.
        clock?.setData(dataList)

        val liveProgramData = getLiveProgramData(programList)
        if (liveProgramData != null) {
            live.value.setData(data!!, liveProgramData)
            list.value.setLiveProgram(liveProgramData)
            list.value.update()
        }

        // The listener captures programList, so each onTimeReach searches the list that was passed
        // in on this call.
        clock?.startCountTime(object : TimerClock.TimeReachListener {
            override fun onFinish() {
                Logger.d("onFinish")
                // Switches both the program list and the live card to tomorrow's programs
                // (data.tmr), which also re-arms the clock for that list's boundaries.
                list.value.setData(data!!.tmr)
                setLiveData(data!!.tmr)
            }

            override fun onTimeReach() {
                Logger.d("MineFragment---->onTimeReach---->time")
                val programData = getLiveProgramData(programList)
                if (programData != null) {
                    live.value.setData(data!!, programData)
                    list.value.setLiveProgram(programData)
                    list.value.update()
                }
            }
        })
    }

    private fun formatTime(time: Long): String {
        // Pattern used only to build log messages.
        return SimpleDateFormat("MM.dd HH: mm").format(time)
    }

    /**
     * Picks what the live card shows. Status 4 means an empty list. Status 3 means the first
     * program starts on a later day of the month, or now is past the last end. Status 2, with an
     * index, means the next program, either before the first start or in a gap. Status 1 means a
     * program is on air. Example: with programs 08–09 and 10–11, 08:30 gives 1/index 0 and 09:30
     * gives 2/index 1.
     */
    private fun getLiveProgramData(list: List<ProgramItem>): LiveProgramData? {
        for (item in list) {
            Logger.d("---->start--->${formatTime(item.start)}----end--->${formatTime(item.end)}")
        }
        val resultData = LiveProgramData()
        if (list.isEmpty()) {
            resultData.setStatus(4)
        } else {
            val now: Long = getCurrentTime()
            val currentCalendar: Calendar = Calendar.getInstance()
            currentCalendar.timeInMillis = now
            val startCalendar: Calendar = Calendar.getInstance()
            startCalendar.timeInMillis = list[0].start
            Logger.d("1st--->today---->${currentCalendar.get(Calendar.DAY_OF_MONTH)}----firstDay--->${startCalendar.get(Calendar.DAY_OF_MONTH)}")
            // Only the day of month is compared, so the first program must also fall after now for
            // status 3 to apply.
            if(currentCalendar.before(startCalendar) && currentCalendar.get(Calendar.DAY_OF_MONTH) != startCalendar.get(Calendar.DAY_OF_MONTH)) {
                resultData.setStatus(3)
            } else {
                Logger.d("2nd--->now---->${formatTime(now)}----start--->${formatTime(list[0].start)}")
                if (now < list[0].start) {
                    resultData.setStatus(2)
                    resultData.setIndex(0)
                    resultData.setProgram(list[0])
                } else {
                    Logger.d("3rd--->now---->${formatTime(now)}----last--->${formatTime(list[list.size - 1].end)}")

                    if (now > list[list.size - 1].end) {
                        resultData.setStatus(3)
                    } else {
                        // Both tests use strict comparisons. If now equals a start or end exactly,
                        // no branch matches, and the result keeps LiveProgramData's initial status
                        // and program.
                        for (i in 0 until list.size) {
                            if (now > list[i].start && now < list[i].end) {
                                Logger.d("4th--STATUS_LIVE->now---->${formatTime(now)}---program--->${list[i]}")

                                resultData.setStatus(1)
                                resultData.setIndex(i)
                                resultData.setProgram(list[i])
                                break
                            }

                            if (i < list.size - 1 && now > list[i].end && now < list[i + 1].start) {
                                Logger.d("4th--STATUS_HAS_NEXT->now---->${formatTime(now)}---program--->${list[i + 1]}")

                                resultData.setStatus(2)
                                resultData.setIndex(i + 1)
                                resultData.setProgram(list[i + 1])
                                break
                            }
                        }
                    }
                }
            }
        }
        return resultData
    }

    /**
     * Server-adjusted time from the base set in loadData, not the device clock.
     */
    private fun getCurrentTime(): Long {
        return ServerTimeTransformManager.getTimeMillis()
    }

    private fun gotoPlayAlbum(data: RadioChannelDetailData) {
        // Starts the whole channel and asks for the player UI to be shown.
        mediaManager.playRadio(data)
        EventBusUtils.postEvent(ShowPlayerEvent())
    }

    @Subscribe
    fun onMediaStart(event: PlayStartEvent) {
        // Only playback of this channel turns the icon into the loading state.
        if (data?.cid == event.id) {
            live.value.setPlayStatus(PLAY_ICON_STATUS_LOADING)
        }
    }

    @Subscribe
    fun onMediaPrepared(event: MediaPreparedEvent) {
        // Any other channel becoming prepared sets this card to pause, since only one stream plays
        // at a time.
        if (data?.cid == event.id) {
            live.value.setPlayStatus(PLAY_ICON_STATUS_PLAYING)
        } else {
            live.value.setPlayStatus(PLAY_ICON_STATUS_PAUSE)
        }
    }

    @Subscribe
    fun onMediaStop(event: MediaStopEvent) {
        // Stop events are matched against the last played album, not an id on the event.
        if (data?.cid == DataContainer.getLastAlbum()?.id) {
            live.value.setPlayStatus(PLAY_ICON_STATUS_PAUSE)
        }
    }

    @Subscribe
    fun onMediaError(event: MediaErrorEvent) {
        // The mini player is told of every error, whatever the channel; the live card reacts only
        // to its own channel.
        view?.findViewById<MiniPlayerView>(R.id.miniPlayer)?.onPlayError()
        if (data?.cid == event.id) {
            live.value.setPlayStatus(PLAY_ICON_STATUS_PAUSE)
        }
    }

    @Subscribe
    fun onCollectDetail(event: ChannelCollectEvent) {
        // Without a login, only the login flow starts, and the collect is not retried afterwards.
        if (!userAccountManager.isUserLoggedIn()) {
            userAccountManager.startLogin(activity!!)
        } else if (!isCollecting && data != null) {
            isCollecting = true
            repository.collectRadioChannel(data!!)
                    .compose(RxSchedulers.ioToMain<CollectResult>())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe({
                        // Success requires code 1 and status "ok"; other listeners are told
                        // through OnCollectChangeEvent.
                        if (it.code == 1 && it.data?.status == "ok") {
                            header.value.setCollected(true)
                            EventBusUtils.postEvent(OnCollectChangeEvent())
                            ToastUtils.showToast(context, getString(R.string.collect_success))
                            isCollecting = false
                        } else {
                            ToastUtils.showToast(context, getString(R.string.collect_failed))
                            isCollecting = false
                        }
                    }, {
                        ToastUtils.showToast(context, getString(R.string.collect_failed))
                        isCollecting = false
                    })
        }
    }

    @Subscribe
    fun onUnCollectDetail(event: ChannelUncollectEvent) {
        // Unlike collect, there is no login check here, and the id comes from the event, so this
        // works even before data has loaded.
        if (!isCollecting) {
            isCollecting = true
            repository.unCollectMedia("channel", event.cid)
                    .compose(RxSchedulers.ioToMain<CollectResult>())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe({
                        if (it.code == 1 && it.data?.status == "ok") {
                            header.value.setCollected(false)
                            EventBusUtils.postEvent(OnCollectChangeEvent())
                            ToastUtils.showToast(context, getString(R.string.un_collect_success))
                            isCollecting = false
                        } else {
                            ToastUtils.showToast(context, getString(R.string.un_collect_failed))
                            isCollecting = false
                        }
                    }, {
                        ToastUtils.showToast(context, getString(R.string.un_collect_failed))
                        isCollecting = false
                    })
        }
    }

    @Subscribe
    fun onUserAccountUpdate(event: UserAccountUpdateEvent) {
        // Reloads the page, including collect state, once a user is set; an update with a null
        // user is ignored.
        if (event.user != null) {
            loadDetailData()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Posted before the view is torn down.
        EventBusUtils.postEvent(RefreshAudioPlayActionBarEvent())
        super.onDestroyView()
        // Detaches the long-lived lazy card views so the next onViewCreated can add them to new
        // containers without a parent conflict.
        view?.findViewById<LinearLayout>(R.id.head_container)?.removeAllViews()
        view?.findViewById<LinearLayout>(R.id.list_container)?.removeAllViews()
        // Replace the listener with a no-op one so the fragment is no longer referenced
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
        loadTipView?.setRetryListener(null)
        // Stops further timer callbacks, which would otherwise call into the cards and data.
        clock?.destroy()
        clock = null
    }

    /**
     * Resets the status bar to white while this screen is not visible.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        activity?.run {
            DisplayUtil.setStatusBarLightMode(this, true, ColorUtils.getColor(context, R.color.white))
        }
    }

    private fun updateViews() {
        view?.findViewById<MiniPlayerView>(R.id.miniPlayer)?.updateView()
    }

    private fun initMiniPlayer() {
        // The mini player is shown only if a radio stream is already playing when the view is
        // built.
        if(mediaManager.isPlayingRadio()) {
            view!!.findViewById<MiniPlayerView>(R.id.miniPlayer).showRadioPlaying()
        }
    }
}

/**
 * Leaves out "needPlay", so fragments built here never start playback on load.
 */
fun createRadioChannelDetailFragment(id: String, title: String): RadioChannelDetailFragment {
    val fragment = RadioChannelDetailFragment()
    val data = Bundle()
    data.putString("id", id)
    data.putString("title", title)
    fragment.arguments = data
    return fragment
}

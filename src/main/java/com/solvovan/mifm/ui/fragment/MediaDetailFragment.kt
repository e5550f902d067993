/*
 * Shows one album in three parts: a header with collect state, a card of tracks with play progress
 * and resume, and a recommendations card. loadData first reads the saved sort order (ascending if
 * that read fails) and then fetches the detail with it. On success it starts three follow-ups:
 * progress and history records, recommendations, and collect status. Collect, track-tap, pay and
 * history-resume requests arrive as bus events and act only for this album; the tap handlers also
 * require the page to be visible. The fields id, data, ascending and collected carry state between
 * these callbacks.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.CollectResult
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.data.models.jsondata.MediaDetailResult
import com.solvovan.mifm.data.models.jsondata.RecommendDetailList
import com.solvovan.mifm.data.repositories.CollectRepository
import com.solvovan.mifm.data.repositories.HistoryRepository
import com.solvovan.mifm.data.repositories.RadioChannelDetailRepository
import com.solvovan.mifm.events.CollectDetailEvent
import com.solvovan.mifm.events.DetailPassageClickedEvent
import com.solvovan.mifm.events.PayEvent
import com.solvovan.mifm.events.PlayHistoryEvent
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.events.ShowPlayerEvent
import com.solvovan.mifm.events.UnCollectDetailEvent
import com.solvovan.mifm.events.UserAccountUpdateEvent
import com.solvovan.mifm.player.manager.PlayProgressRepository
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.card.DetailHeaderContainerCard
import com.solvovan.mifm.ui.card.DetailListCard
import com.solvovan.mifm.ui.card.DetailRecommendCard
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.viewmodel.MediaDetailViewModel
import com.solvovan.mifm.viewmodel.MediaOrderViewModel
import com.trello.rxlifecycle.FragmentEvent
import com.solvovan.mifm.util.app.ToastUtils
import log.util.Logger

/**
 * The "id" and "title" keys are read back in onViewCreated; onNewBundle reads "id" again.
 */
fun createMediaDetailFragment(id: String, title: String): MediaDetailFragment {
    val mediaDetailFragment = MediaDetailFragment()
    val bundle = Bundle()
    bundle.putString("id", id)
    bundle.putString("title", title)
    mediaDetailFragment.arguments = bundle
    return mediaDetailFragment
}

/**
 * 专辑详情：头部（收藏、分享）、前几条章节（“全部”进入章节列表，历史记录续播）、相关推荐
 */
@Route(path = "/view/mediaDetail")
class MediaDetailFragment : BaseFragment() {

    private val viewModel: MediaDetailViewModel by instance()
    private val orderViewModel: MediaOrderViewModel by instance()
    private val collectRepository: CollectRepository by instance()
    private val historyRepository: HistoryRepository by instance()

    private val header by lazy { DetailHeaderContainerCard(context!!) }
    private val listCard by lazy { DetailListCard(context!!) }
    private val recommendCard by lazy { DetailRecommendCard(context!!) }

    /**
     * The album currently shown; onNewBundle replaces it before reloading.
     */
    private var id = ""
    /**
     * Null until a load returns detail data. While null, onPassageClicked and onMediaStart do
     * nothing.
     */
    private var data: MediaDetailData? = null
    /**
     * Set from the saved order before each detail request, and used again when playing from a
     * track tap.
     */
    private var ascending = true
    /**
     * Starts false and keeps its last value across reloads until the collect status is read.
     */
    private var collected = false
    /**
     * True while a collect or uncollect request is in flight.
     */
    private var isCollecting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_media_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        id = arguments?.getString("id") ?: ""
        view.findViewById<TextView>(R.id.title).text = arguments?.getString("title") ?: ""
        view.findViewById<View>(R.id.left).setOnClickListener { goBack() }
        // The order of addView sets the vertical order: header, tracks, recommendations.
        val container = view.findViewById<LinearLayout>(R.id.detail_container)
        container.addView(header.rootView)
        container.addView(listCard.rootView)
        container.addView(recommendCard.rootView)
        // Hidden until loadRecommend finds at least one item.
        recommendCard.show(false)
        setErrorView(view.findViewById(R.id.errorView))
        // Retry reruns the whole chain, including the order lookup.
        getErrorView()?.setRetryListener { loadData() }
        loadData()
    }

    override fun onNewBundle(args: Bundle?) {
        super.onNewBundle(args)
        // A bundle without "id" reloads the current album.
        id = args?.getString("id") ?: id
        loadData()
    }

    private fun loadData() {
        view?.findViewById<View>(R.id.loadingProgressbar)?.visibility = View.VISIBLE
        // A failed order lookup counts as ascending, so the detail request still goes out.
        orderViewModel.getOrder(id).onErrorReturn { true }
                .flatMap { ascending = it; viewModel.getMediaDetail(id, it) }
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent<MediaDetailResult>(FragmentEvent.DESTROY_VIEW))
                .subscribe({ result ->
                    view?.findViewById<View>(R.id.loadingProgressbar)?.visibility = View.GONE
                    val detail = result.data
                    // With no data the page shows the empty state and skips every follow-up, while
                    // earlier data and fields stay as they were.
                    if (detail == null) {
                        showEmpty()
                        return@subscribe
                    }
                    showContent()
                    data = detail
                    view?.findViewById<TextView>(R.id.title)?.text = detail.title
                    header.setData(detail)
                    // Shows the last known state at once; loadCollectStatus corrects it when
                    // logged in.
                    header.setCollected(collected)
                    listCard.setData(detail, ascending, null)
                    // All three follow-ups run after data is set, so their callbacks can use it.
                    loadRecords()
                    loadRecommend(detail)
                    loadCollectStatus()
                }, {
                    Logger.error(it)
                    view?.findViewById<View>(R.id.loadingProgressbar)?.visibility = View.GONE
                    showError()
                })
    }

    private fun loadRecords() {
        // These two loads run independently and may finish in either order.
        PlayProgressRepository.getInstance().getProgressRecords(id)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    listCard.setRecordInfo(it)
                    listCard.update()
                }, { Logger.error(it) })
        // Only the entries this call returns are searched, so an album missing from them hides the
        // history row.
        historyRepository.loadDataFromDb(1, 100)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ list ->
                    val item = list.firstOrNull { it.album?.id == id }
                    if (item != null) listCard.setHistory(item, id, data) else listCard.hideHistory()
                }, { Logger.error(it) })
    }

    private fun loadRecommend(detail: MediaDetailData) {
        viewModel.getRecommendList(detail.id, detail.category_id)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent<RecommendDetailList>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    // A null list counts as empty, which keeps the card hidden.
                    val list = it.data ?: ArrayList()
                    recommendCard.addData(list)
                    recommendCard.show(list.isNotEmpty())
                }, { recommendCard.show(false) })
    }

    private fun loadCollectStatus() {
        // Without login there is no request, and collected keeps its value.
        if (!userAccountManager.isUserLoggedIn()) return
        collectRepository.isCollectMedia(id, RadioChannelDetailRepository.MEDIA_TYPE_ALBUM)
                .compose(RxSchedulers.ioToMain<CollectResult>())
                .compose(bindUntilEvent<CollectResult>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    // Only an explicit true counts as collected; a null data field means not
                    // collected.
                    collected = it.data?.is_marked == true
                    header.setCollected(collected)
                }, { Logger.error(it) })
    }

    private fun changeCollect(collect: Boolean) {
        if (!userAccountManager.isUserLoggedIn()) {
            userAccountManager.startLogin(activity!!)
            return
        }
        // Taps during a request are ignored, and both callbacks clear the flag.
        if (isCollecting) return
        isCollecting = true
        (if (collect) collectRepository.collectMedia(RadioChannelDetailRepository.MEDIA_TYPE_ALBUM, id)
        else collectRepository.unCollectMedia(RadioChannelDetailRepository.MEDIA_TYPE_ALBUM, id))
                .compose(RxSchedulers.ioToMain<CollectResult>())
                .compose(bindUntilEvent<CollectResult>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    isCollecting = false
                    // Success needs code 1 and status "ok". Otherwise the state is unchanged but a
                    // failure toast still shows.
                    val ok = it.code == 1 && it.data?.status == "ok"
                    if (ok) {
                        collected = collect
                        header.setCollected(collect)
                    }
                    // The text depends on direction and outcome, so a successful uncollect shows
                    // un_collect_success.
                    val text = if (collect) (if (ok) R.string.collect_success else R.string.collect_failed)
                    else (if (ok) R.string.un_collect_success else R.string.un_collect_failed)
                    ToastUtils.showToast(context!!, getString(text))
                }, {
                    isCollecting = false
                    ToastUtils.showToast(context!!, getString(if (collect) R.string.collect_failed else R.string.un_collect_failed))
                })
    }

    @Subscribe
    fun onCollectDetail(event: CollectDetailEvent) {
        // Events for other albums are ignored.
        if (event.id == id) changeCollect(true)
    }

    @Subscribe
    fun onUnCollectDetail(event: UnCollectDetailEvent) {
        if (event.id == id) changeCollect(false)
    }

    @Subscribe
    fun onPlayHistory(event: PlayHistoryEvent) {
        // Requires visibility so that only the page on screen plays the resumed item.
        if (isSupportVisible && event.item.album?.id == id) {
            mediaManager.playHistory(event.item)
            EventBusUtils.postEvent(ShowPlayerEvent())
        }
    }

    // a track tapped on this page (its card's type 0) plays the album from it, as the track list page does with its own
    @Subscribe
    fun onPassageClicked(event: DetailPassageClickedEvent) {
        val detail = data ?: return
        // Only type 0 taps play. The last argument is 0 for ascending and 1 for descending.
        if (event.getType() == 0 && isSupportVisible) {
            mediaManager.playAlbum(detail, event.getIndex(), detail.sections, 1, 1, if (ascending) 0 else 1)
            EventBusUtils.postEvent(ShowPlayerEvent())
        }
    }

    // a paid track tapped on this page: sign in, then pay (as on the track list page)
    @Subscribe
    fun onPayEvent(event: PayEvent) {
        if (!isSupportVisible) return
        // A signed-out user is sent to login; payment is not resumed afterwards.
        if (!userAccountManager.isUserLoggedIn()) userAccountManager.startLogin(activity!!)
        else startFragment(PayFragment.createPayFragment(PayInfo(event.getFeeType(), event.getAlbumInfo(), listOfNotNull(event.getPassageItem()))))
    }

    @Subscribe
    fun onMediaStart(event: PlayStartEvent) {
        // Refreshes progress and history whenever playback starts, but only after the detail has
        // loaded.
        if (data != null) loadRecords()
    }

    @Subscribe
    fun onUserAccountUpdate(event: UserAccountUpdateEvent) {
        // Re-reads the collect status after an account change; when logged out it returns without
        // resetting collected.
        loadCollectStatus()
    }
}

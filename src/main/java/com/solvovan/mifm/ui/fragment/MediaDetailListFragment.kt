/*
 * Shows one album's passages as a refreshable, pageable list, with a sort toggle, a page picker, a
 * price badge and playback when a row is tapped. Arguments are read by parseArguments, and
 * refreshData then either loads the list normally or searches page by page for one passage to
 * play. Every load stores its result in data and renders it through setPageData, which configures
 * the shared PassageItemDelegate and refills the adapter. The download task model
 * (tasksAlbumModel) and the progress records (recordInfo) are fetched in the background and pushed
 * into the delegate. Bus events for playback, downloads, payment and account changes update these
 * fields and redraw the rows.
 */
package com.solvovan.mifm.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.MediaDetailData
import com.solvovan.mifm.data.models.jsondata.MediaDetailResult
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.events.DetailPassageClickedEvent
import com.solvovan.mifm.events.DownloadErrorEvent
import com.solvovan.mifm.events.DownloadTaskAddEvent
import com.solvovan.mifm.events.MediaErrorEvent
import com.solvovan.mifm.events.MediaPreparedEvent
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.PayEvent
import com.solvovan.mifm.events.PaySuccessEvent
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.events.ShowOffLineViewEvent
import com.solvovan.mifm.events.ShowPlayerEvent
import com.solvovan.mifm.events.UserAccountUpdateEvent
import com.solvovan.mifm.pay.FeeType
import com.solvovan.mifm.pay.PayChecker
import com.solvovan.mifm.player.manager.PlayProgressRepository
import com.solvovan.mifm.player.manager.model.ProgressRecord
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.OnClickFastListener
import com.solvovan.mifm.ui.WrapContentLinearLayoutManager
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.detail.PassageItemDelegate
import com.solvovan.mifm.ui.widget.MediaPagePicker
import com.solvovan.mifm.ui.widget.MediaPagePicker.MediaPagePickerListener
import com.solvovan.mifm.ui.widget.MediaPagePicker.MediaPagePickerParams
import com.solvovan.mifm.util.ColorUtils
import com.solvovan.mifm.util.app.DisplayUtil
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.viewmodel.DetailListViewModel
import com.solvovan.mifm.viewmodel.MediaOrderViewModel
import com.trello.rxlifecycle.FragmentEvent

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragmet_detail_list.*
import org.jetbrains.anko.onClick
import rx.Observable

/**
 * Builds the fragment with its arguments under the keys "id", "title", "album" and "order", which
 * parseArguments reads back. A null albumInfo is stored as null, so the first load then goes to
 * the network.
 */
fun createMediaDetailListFragment(id: String, albumTitle: String, albumInfo: AlbumInfo?, order: Boolean): MediaDetailListFragment {
    val mediaDetailListFragment = MediaDetailListFragment()
    val bundle = Bundle()
    bundle.putString("id", id)
    bundle.putString("title", albumTitle)
    bundle.putParcelable("album", albumInfo)
    bundle.putBoolean("order", order)
    mediaDetailListFragment.arguments = bundle
    return mediaDetailListFragment
}

/**
 * The overridden hooks (preInitRefresh, initRefreshView, postInitRefresh, refresh, refreshData,
 * loadMore) plug this list into BaseRefreshListFragment. All loaders share isLoading, data and the
 * adapter.
 */
@Route(path = "/view/mediaDetailList")
class MediaDetailListFragment : BaseRefreshListFragment() {

    /**
     * Holds the album id, the list order and the current page that is read back through getPage.
     * Every loader tags the items it adds with that page.
     */
    private val viewModel: DetailListViewModel by instance()
    private val orderViewModel: MediaOrderViewModel by instance()

    /**
     * Created in initRefreshView, so setPageData and the loaders must not run before the view is
     * set up.
     */
    private lateinit var itemDelegate:PassageItemDelegate
    private var reversalAnimator: ObjectAnimator? = null

    /**
     * Created on the first tap of select and reused after that. setSelectText does nothing while
     * it is still null.
     */
    private var pagePicker: MediaPagePicker? = null
    /**
     * Set true in onCreateView and cleared by the first normalRefreshData call. Only the first
     * load of each view can reuse the album passed in the arguments.
     */
    private var firstIn = false
    /**
     * Maps a passage id to its saved progress. It is loaded asynchronously, so it may still be
     * null when the first page arrives; in that case historyPos is left untouched.
     */
    private var recordInfo: Map<String, ProgressRecord>? = null

    /**
     * Fetched lazily inside the load chains before results are emitted, and replaced when a
     * DownloadTaskAddEvent for this album arrives.
     */
    private var tasksAlbumModel:TasksAlbumModel? = null
    /**
     * True between the start of a list load and its result. Sort taps are ignored while it is set.
     */
    private var isLoading = false

    private var adapter = KRefreshDelegateAdapter<PassageItem>()
    /**
     * True maps to "asc" for loads and to 0 for playAlbum; false maps to "desc" and 1.
     */
    private var ascending = true

    /**
     * Page of the last visible row, used by the scroll listener to spot page changes. findAndPlay
     * also uses it as its page cursor.
     */
    private var prePage = 1
    private lateinit var albumId: String
    /**
     * When not empty, refreshData looks for this passage and plays it. It is cleared once playback
     * starts, when the album is offline, or when the search runs out of pages.
     */
    private lateinit var albumItemId: String
    private lateinit var albumTitle: String

    /**
     * album comes from the arguments and may already be a MediaDetailData. data is the most recent
     * loaded result, and every loader overwrites it.
     */
    private var album: AlbumInfo? = null
    private var data: MediaDetailData? = null


    /**
     * These handlers only log; a failed background step leaves the screen as it was.
     */
    companion object {
        private val InitErrorHandler = { _: Throwable -> timber.log.Timber.e("Interrupted") }
        private val PageDataErrorHandler = { throwable: Throwable -> timber.log.Timber.e(throwable.toString()) }
        private val MediaStartErrorHandler = { p1: Throwable -> timber.log.Timber.e(p1.toString()) }

        private val PassageClickErrorHandler = { p1: Throwable -> timber.log.Timber.e(p1.toString()) }
    }


    /**
     * Applies light status-bar mode on a white bar and re-arms firstIn, so a recreated view can
     * reuse the argument album again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let {
            DisplayUtil.setStatusBarLightMode(it,true,ColorUtils.getColor(context!!,R.color.white))
        }

        firstIn = true
        return inflater.inflate(R.layout.fragmet_detail_list,null)
    }

    override fun preInitRefresh() {
        parseArguments(arguments)
    }

    /**
     * Re-reads everything from the new bundle. Keys it lacks fall back to empty strings and
     * ascending order before the list is reloaded.
     */
    override fun onNewBundle(savedInstanceState: Bundle?) {
        super.onNewBundle(savedInstanceState)
        parseArguments(savedInstanceState)
        refreshData()
    }

    /**
     * A null bundle gives empty ids and titles, ascending order and no album.
     */
    private fun parseArguments(data: Bundle?) {
        album = data?.getParcelable("album")
        albumId = data?.getString("id") ?: ""
        albumTitle = data?.getString("title") ?: ""
        ascending = data?.getBoolean("order", true) ?: true
        albumItemId = data?.getString("albumItemId") ?: ""

        // A string "order" (for example "false") overrides the boolean read above. Any other
        // value, including none, keeps that result and is only logged.
        when(data?.getString("order") ?: ""){
            "true"->{ascending = true}
            "false"->{ascending = false}
            else->{
                timber.log.Timber.i("uri param 'order' is not Boolean")
            }
        }
    }

    override fun initRefreshView(view: View) {
        left.onClick {
            pop()
        }

        initMiniPlayer()

        refreshLayout = view.findViewById(R.id.refreshLayout)
        val layoutManager = WrapContentLinearLayoutManager(context!!)
        refreshLayout?.recyclerView?.layoutManager = layoutManager


        // Keeps the picker's page in step with scrolling. For example, if the last visible row
        // carries page 3 while prePage is 2, the view model moves to page 3 and the picker is
        // refreshed.
        refreshLayout?.recyclerView?.addOnScrollListener(object:RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                // Guards the index against a list shorter than the reported position.
                if (adapter.getItems().isNotEmpty() && adapter.getItems().size > lastVisibleItemPos) {
                    val page = adapter.getItems()[lastVisibleItemPos].page
                    if (page != prePage){
                        viewModel.setPage(page)
                        setSelectText()
                    }
                    prePage = page
                }
            }
        })

        refreshLayout?.recyclerView?.setCheckEmptyListener(null)

        itemDelegate = PassageItemDelegate(1)
        adapter.delegatesManager.addDelegate(itemDelegate)

        refreshLayout?.setAdapter(adapter)

        // Flips the sort icon in 1 ms so that a list opened in descending order shows the matching
        // icon before any tap.
        if (!ascending) {
            ObjectAnimator.ofFloat(sort, "rotationX", 0f, 180f).setDuration(1).start()
        }

        // A tap turns the icon in the current direction over 800 ms and flips the order. It then
        // resets to page 1, reloads and saves the order. ascending is flipped before refreshData
        // so that the reload uses the new order.
        sort.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(p0:View?) {
                if (isLoading){
                    return
                }

                sort.clearAnimation()
                reversalAnimator = if (ascending) {
                    ObjectAnimator.ofFloat(sort, "rotationX", 0f, 180f).setDuration(800)
                } else {
                    ObjectAnimator.ofFloat(sort, "rotationX", 180f, 0f).setDuration(800)
                }
                reversalAnimator?.interpolator = DecelerateInterpolator()
                reversalAnimator?.start()

                ascending = !ascending
                viewModel.setPage(1)
                setSelectText()
                refreshData()
                saveOrder()
            }
        })


        // Toggles the page picker. While the picker is open, the mini-player and the sort button
        // are hidden and the arrow points up; the dismiss listener restores all three.
        select.setOnClickListener { _ ->
            if (pagePicker == null) {
                pagePicker = MediaPagePicker()
            }

            pagePicker?.setOnDismissListener(PopupWindow.OnDismissListener {
                select?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.select_down), null)
                list_miniPlayer?.visibility = View.VISIBLE
                sort?.visibility = View.VISIBLE
            })

            if (pagePicker!!.isShowing) {
                pagePicker!!.dismiss()
                return@setOnClickListener
            }
            list_miniPlayer?.visibility = View.GONE
            sort?.visibility = View.GONE
            select?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.select_up), null)

            // A chosen page replaces the whole list through loadDataByPage, and the button text
            // becomes the picker's label.
            pagePicker?.setPageListener(object :MediaPagePickerListener{
                override fun onPageSelected(position: Int, selectStr: String) {
                    select?.run {
                        loadDataByPage(position)
                        this.text = selectStr
                    }
                }
            })

            pagePicker?.let { picker ->
                val params = MediaPagePickerParams((album ?: data)?.num?.toInt() ?: 0,viewModel.getPage(),ascending)
                val anchor = detail_title_container
                picker.show(params,anchor)
            }
        }

        // Progress records are read once per view and bound to DESTROY_VIEW; onMediaStart reloads
        // them later.
        PlayProgressRepository.getInstance().getProgressRecords(albumId)
            .compose(RxSchedulers.ioToMain())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe({ result ->
                recordInfo = result
            }, InitErrorHandler)
    }

    /**
     * Only acts when the picker exists. It passes the current total, page and order anchored on
     * select, which keeps the picker's state in line after scrolling, sorting or loading.
     */
    private fun setSelectText(){
        pagePicker?.show(
                params = MediaPagePickerParams((album ?: data)?.num?.toInt() ?: 0,viewModel.getPage(),ascending),
                anchor = select
            )
    }

    /**
     * Saves the album's order through the order view model. The emitted result is ignored.
     */
    private fun saveOrder() {
        orderViewModel.setOrder(albumId, ascending)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe {
                }
    }

    /**
     * Refreshes the mini-player only after the media manager has been initialised.
     */
    private fun initMiniPlayer() {
        if (mediaManager.isInit()) {
            list_miniPlayer.updateView()
        }
    }

    // Loads the page picked in the page picker and shows it in place of the current list.
    private fun loadDataByPage(page: Int) {
        // The flatMap looks up the album's download task model on the chain's background thread
        // before passing the result on, so the task model is known before the list is drawn.
        val order = if (ascending) "asc" else "desc"
        isLoading = true
        viewModel.loadDataByPage(albumId, order, page)
            .flatMap { s ->
                Observable.create<MediaDetailResult> {
                    if (tasksAlbumModel == null){
                        tasksAlbumModel = DownloadTasksManager.getAlbumTask(albumId)
                    }
                    it.onNext(s)
                    it.onCompleted()
                }
            }
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ result ->
                refreshLayout?.finishRefresh()
                // A result with no data leaves the list untouched, but isLoading is still cleared
                // below.
                data = result.data
                if (data != null) {
                    itemDelegate.setPage(viewModel.getPage())
                    if (recordInfo != null) {
                        itemDelegate.setRecordInfo(recordInfo!!)
                    }
                    val items = result.data!!.sections
                    for (item in items) {
                        // historyPos is filled only when records exist. A passage with no record
                        // gets 0.
                        if (recordInfo != null && recordInfo!!.isNotEmpty()) {
                            val progressRecord = recordInfo!![item.id]
                            item.historyPos = if (progressRecord == null) 0 else progressRecord.position
                        }
                    }
                    timber.log.Timber.i("init refresh get data from db size: " + items.size)
                    // Replaces the list rather than appending to it. Every item is tagged with the
                    // current page so that the scroll listener reports it.
                    adapter.getItems().clear()
                    if (!items.isEmpty()) {
                        for (item in items) {
                            item.page = viewModel.getPage()
                        }
                        adapter.addAll(items)
                        showContent()
                    } else {
                        showEmpty()
                    }
                }
                isLoading = false
            }, {
                refreshLayout?.finishRefresh()
                showLoadFail(adapter.getItems().isEmpty())
                isLoading = false
            })
    }

    override fun refresh() {
        refreshLayout?.autoRefresh()
    }

    /**
     * Starts the first load through the refresh layout once the base setup is finished.
     */
    override fun postInitRefresh() {
        super.postInitRefresh()
        refresh()
    }

    /**
     * An empty albumItemId means a plain list load; otherwise the code seeks that passage and
     * plays it.
     */
    override fun refreshData() {
        if (TextUtils.isEmpty(albumItemId)) {
            normalRefreshData()
        } else {
            refreshToPlay()
        }
    }

    private fun normalRefreshData() {
        val order = if (ascending) "asc" else "desc"
        // On the first load of a view, an argument album that is already a MediaDetailData is
        // shown without a network call. The view model still receives the album id and the order
        // so that later paging uses them.
        if (firstIn) {
            firstIn = false
            if (album != null && album is MediaDetailData) {
                refreshLayout?.finishRefresh()
                data = album as MediaDetailData
                viewModel.setAlbumId(albumId)
                viewModel.setListOrder(order)

                // setPageData below renders at once. When the task model is not known yet, it is
                // fetched off the main thread and the list is rendered again, so that the delegate
                // receives it.
                if (tasksAlbumModel == null){
                    Observable.create<String> {
                        if (tasksAlbumModel == null){
                            tasksAlbumModel = DownloadTasksManager.getAlbumTask(albumId)
                        }
                        it.onNext("")
                        it.onCompleted()
                    }.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .compose(RxSchedulers.ioToMain()).subscribe({
                        setPageData()
                    },{
                        PageDataErrorHandler(it)
                    })
                }else{
                    setPageData()
                }

                // An offline album still shows its list, with the offline view on top.
                if (data?.status == "offline") {
                    offline?.show()
                }
                setPageData()
                return
            }
        }
        // Network path: loads the first page in the current order, again resolving the task model
        // before rendering.
        isLoading = true
        viewModel.loadDetailListData(albumId = albumId,order = order)
            .flatMap {
                Observable.create<MediaDetailResult> { s->
                    if (tasksAlbumModel == null){
                        tasksAlbumModel = DownloadTasksManager.getAlbumTask(albumId)
                    }
                    s.onNext(it)
                    s.onCompleted()
                }
            }
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ result ->
                refreshLayout?.finishRefresh()
                data = result.data
                setPageData()
                isLoading = false
            }, {
                refreshLayout?.finishRefresh()
                showLoadFail(adapter.getItems().isEmpty())
                isLoading = false
            })
    }

    /**
     * If the loaded data already holds the target passage, playback starts at once on prePage.
     * Otherwise the search restarts from page 1 through findAndPlay.
     */
    private fun refreshToPlay() {

        val order = if (ascending) "asc" else "desc"

        if (data != null && !TextUtils.isEmpty(albumItemId)) {
            val position = getPosition(albumItemId)
            // getPosition returns sections.size when the id is missing, so a smaller value means
            // the passage was found.
            if (position < data!!.sections.size) {
                gotoPlayAlbum(position,prePage)
                return
            }
        }
        isLoading = true
        prePage =1
        findAndPlay(albumId,order,prePage)

    }

    /**
     * Sets up the price badge according to fee_type, then gives the delegate its current state
     * before refilling the adapter.
     */
    private fun setPageData(){
        data?.run {

            if (data != null) {
                when {
                    // "channel" is a whole-album purchase. While it is unbought, the badge shows
                    // price / 100, so a price of 990 is shown as 9.9 in the R.string.album_price
                    // format.
                    data?.fee_type == FeeType.channel.name -> {
                        if (!data!!.is_buy){
                            album_price?.run {
                                visibility = View.VISIBLE
                            }
                            album_price?.run {text = getString(R.string.album_price,data?.price!! / 100f)}
                            // Offline albums get faint, translucent badge colours.
                            if (data?.status == "offline") {
                                album_price?.setBackgroundColor(0x0c000000)
                                album_price?.setTextColor(0x33000000)
                            }
                            // A badge tap on an offline album only posts an event to show the
                            // offline view. A logged-out user is sent to login; otherwise the
                            // whole-album pay screen opens.
                            album_price?.onClick {
                                if (data!!.status == "offline") {
                                    EventBusUtils.postEvent(ShowOffLineViewEvent(data!!.id))
                                } else if(!userAccountManager.isUserLoggedIn()) {
                                    userAccountManager.startLogin(activity!!)
                                }else{
                                    startFragment(PayFragment.createPayFragment(PayInfo(FeeType.channel.name,data!! as AlbumInfo, null)))
                                }
                            }
                        }else{
                            album_price?.run {
                                visibility = View.GONE
                            }
                        }

                    }
                    // "channel_programs" is paid per passage. The album badge is hidden, and the
                    // passages listed in buy_audio are marked as bought.
                    data?.fee_type == FeeType.channel_programs.name -> {
                        album_price?.run {
                            visibility = View.GONE
                        }

                        if (data?.buy_audio != null){
                            findWhichItemIsBuy(data!!.sections,data!!.buy_audio!!)
                        }
                    }
                    else -> {
                        album_price?.run {
                            visibility = View.GONE
                        }
                    }
                }
            }


            // The delegate receives the task model, the album, the order, the page and the records
            // before any row is added, so every row binds with the same state.
            itemDelegate.setTasksAlbumModel(tasksAlbumModel)
            itemDelegate.setCurrentAlbumInfo(data!!)
            itemDelegate.setOrder(ascending)
            itemDelegate.setPage(viewModel.getPage())
            if (recordInfo != null) {
                itemDelegate.setRecordInfo(recordInfo!!)
            }

            setSelectText()

            val items = sections
            timber.log.Timber.i("init refresh get data from db size: " + items.size)
            // Replaces the list. Every item is tagged with the current page, and an empty section
            // list shows the empty state.
            adapter.getItems().clear()
            if (!items.isEmpty()) {
                for (item in items) {
                    item.page = viewModel.getPage()
                }
                adapter.addAll(items)
                showContent()
            } else {
                showEmpty()
            }
        }

    }

    /**
     * Sets is_buy on every item whose id appears in ids and never clears it. The return only ends
     * the current inner lambda call, so the remaining ids are still checked.
     */
    private fun findWhichItemIsBuy(items:ArrayList<PassageItem>, ids:Array<String>){
        items.forEach {
                item ->
            ids.forEach { id->
                if (id == item.id){
                    item.is_buy = true
                    return@forEach
                }
            }
        }
    }


    /**
     * Stops paging when the last result has no next page. Otherwise the next page is appended,
     * with progress, page tags and purchases applied the same way as on a full load.
     */
    override fun loadMore() {
        if (!data?.has_next!!) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            viewModel.loadMoreData().flatMap{ s->
                Observable.create<MediaDetailResult> {
                    if (tasksAlbumModel== null){
                        tasksAlbumModel = DownloadTasksManager.getAlbumTask(albumId)
                    }
                    it.onNext(s)
                    it.onCompleted()
                }
            }.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe({ result ->
                        if (result.data != null) {
                            // data now holds only the latest page, so has_next and buy_audio refer
                            // to that page.
                            data = result.data
                            val sections = data!!.sections
                            timber.log.Timber.i("init refresh get data from db size: " + sections.size)
                            if (!sections.isEmpty()) {
                                for (item in sections) {
                                    item.page = viewModel.getPage()
                                    if (recordInfo?.isNotEmpty() == true){
                                        val progressRecord = recordInfo?.get(item.id)
                                        item.historyPos = if (progressRecord==null) 0 else progressRecord.position
                                    }
                                }
                            }

                            data?.let { if (it.buy_audio != null) findWhichItemIsBuy(sections, it.buy_audio!!) }
                            adapter.addAllPage(sections)
                            refreshLayout?.finishLoadMore()
                            return@subscribe
                        }
                        // A result with no data is reported as a load error, and the load-more
                        // state is closed.
                        showLoadError()
                        refreshLayout?.finishLoadMore()
                    }, {
                        timber.log.Timber.i("init refresh get data from db error")
                        showLoadError()
                        refreshLayout?.finishLoadMore()
                    })
        }
    }

    @Subscribe
    fun onShowOffLineViewEvent(event : ShowOffLineViewEvent){
        offline?.show()
    }

    /**
     * When the started media matches this album, the progress records are reloaded and the rows
     * redrawn with new history positions. The mini-player is updated for any media.
     */
    @Subscribe
    fun onMediaStart(event: PlayStartEvent) {
        if (data?.id.equals(event.getMediaId())) {
            PlayProgressRepository.getInstance().getProgressRecords(albumId)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ result ->
                    recordInfo=result
                    adapter.notifyDataChanged()
                }, MediaStartErrorHandler)
        }
        list_miniPlayer?.updateView()

    }

    @Subscribe
    fun onMediaPrepared(event: MediaPreparedEvent) {
        if (data?.id.equals(event.getMediaId())) {
            adapter.notifyDataChanged()
        }
    }

    /**
     * Adopts a new download task model for this album so that the rows show download state.
     */
    @Subscribe
    fun onDownloadTaskAdd(event: DownloadTaskAddEvent) {
        if (event.getAlbumModel().id.toString() == albumId) {
            tasksAlbumModel = event.getAlbumModel()
            itemDelegate.setTasksAlbumModel(event.getAlbumModel())
            adapter.notifyDataChanged()
        }
    }

    /**
     * Clears the url of the passage whose download failed and redraws the rows. Nothing happens
     * until a task model is known.
     */
    @Subscribe
    fun onDownloadError(event:DownloadErrorEvent){
        if (event.getAlbumId() == albumId) {
            tasksAlbumModel?.let {
                val audioDownloadModel = it.audioMap[event.getAudioId()]
                audioDownloadModel?.passageItem?.run { this.url = "" }
                adapter.notifyDataChanged()
            }
        }
    }

    @Subscribe
    fun onMediaComplete(event: MediaStopEvent) {
        adapter.notifyDataChanged()
    }

    @Subscribe
    fun onMediaError(event: MediaErrorEvent) {
        if (data?.id.equals(event.getMediaId())) {
            adapter.notifyDataChanged()
        }
    }

    /**
     * Only type 1 clicks are handled. An offline album plays a list filtered by download state; an
     * online album plays the adapter's items.
     */
    @Subscribe fun onPassageClicked(event: DetailPassageClickedEvent) {
        if (event.getType() == 1) {
            if (data!!.status == "offline"){
                // The playable list keeps only passages that are paid for or fully downloaded. For
                // example, with sections A, B, C, where B is neither, a click on C (index 2) gives
                // the list [A, C] and start position 1.
                Observable.create<TasksAlbumModel> {s->
                    s.onNext(DownloadTasksManager.getAlbumTask(data!!.id))
                    s.onCompleted()
                    }.compose(RxSchedulers.ioToMain()).subscribe({ result ->
                    val passageLists = ArrayList<PassageItem>()
                    var firstDownloadedPosition = 0
                        data!!.sections.forEach { passageItem ->
                        var isDownloaded = false
                        if (result != null && result.audioMap != null ) {
                            result.audioMap.entries.forEach { audioDownloadModel ->
                                if (passageItem.id == audioDownloadModel.value.id.toString()) {
                                    // Only a COMPLETED download counts; a partial download does
                                    // not.
                                    isDownloaded = (DownloadTasksManager.getStatus(audioDownloadModel.value) == DownloadState.COMPLETED)
                                    return@forEach
                                }
                            }
                        }

                        if (!PayChecker.checkPay(data as AlbumInfo?, passageItem) && !isDownloaded ) {
                            return@forEach
                        }
                        passageLists.add(passageItem)
                        if (data!!.sections[event.getIndex()].id == passageItem.id) {
                            firstDownloadedPosition = passageLists.size.minus(1)
                        }
                    }
                        // For per-passage albums, the player gets a copy with hasMore false, and
                        // data itself is left unchanged.
                        val tempData = if (data!!.fee_type == FeeType.channel_programs.name) {
                            data!!.clone().apply {
                                this.hasMore = false
                            }
                        } else {
                            data!!
                        }
                    mediaManager.playAlbum(tempData, firstDownloadedPosition, passageLists, 1, 1, if (ascending) 0 else 1)
                    EventBusUtils.postEvent(ShowPlayerEvent())
                }, PassageClickErrorHandler)
            }else{

                val order = if (ascending) 0 else 1
                timber.log.Timber.e("MediaDetailList|onPassageClicked|viewModel.getPage()|" + viewModel.getPage() + "|order|" + order)
                // Page range for the player, based on 20 items per page. A click at index 45 on
                // page 3 gives start 3 - 2 = 1. With 60 items the end is 1 + (3 - 1) = 3; with 45
                // items it is 1 + 2 = 3.
                val start = event.getPage() - event.getIndex() / 20
                val end = start +
                        if (adapter.getItems().size % 20 == 0) adapter.getItems().size / 20 - 1
                        else adapter.getItems().size / 20
                // The argument album is preferred over the loaded data as the album passed to the
                // player.
                mediaManager.playAlbum((if (album != null) album as AlbumInfo else data!!), event.getIndex(), adapter.getItems(), start, end, order)
                EventBusUtils.postEvent(ShowPlayerEvent())
            }

        }
    }

    /**
     * Requires login. The optional single passage is wrapped in a list for the pay screen.
     */
    @Subscribe
    fun onPayEvent(event:PayEvent){
        if (!userAccountManager.isUserLoggedIn()){
            userAccountManager.startLogin(activity!!)
        }else {
            val passageItems = ArrayList<PassageItem>()
            if (event.getPassageItem() != null) {
                passageItems.add(event.getPassageItem()!!)
            }
            startFragment(PayFragment.createPayFragment(PayInfo(event.getFeeType(), event.getAlbumInfo(), passageItems)))
        }
    }

    /**
     * Applies a payment to this album only. A channel purchase marks the album as bought and hides
     * the badge; a per-passage purchase marks each bought chapter found in the adapter by id.
     */
    @Subscribe
    fun onPaySuccess(event: PaySuccessEvent) {
        if (data?.id == event.getPayInfo().getAlbumInfo().id) {
            val feeType = event.getPayInfo().getFeeType()
            if (feeType == FeeType.channel.name) {
                data?.is_buy = true
                album_price?.run {
                    visibility = View.GONE
                }
            } else if (feeType == FeeType.channel_programs.name) {
                for (item in event.getPayInfo().getBuyChapters()!!) {
                    for (it in adapter.getItems()) {
                        if (it.id == item.id) {
                            it.is_buy = true
                            break
                        }
                    }
                }

            }
            adapter.notifyAllChanged()
        }
    }

    /**
     * Reloads the list whenever a user is present in the update.
     */
    @Subscribe
    fun onUserAccountUpdate(event: UserAccountUpdateEvent){
        if (event.getUserInfo() != null) {
             refreshData()
        }
    }

    /**
     * Searches page by page for albumItemId, rendering each loaded page. If the target is on page
     * 3, pages 1 and 2 miss, each one recursing with prePage + 1, and page 3 plays it. An empty or
     * missing page ends the search and drops the target.
     */
    private fun findAndPlay(albumIdParam: String, order: String, page: Int) {
        viewModel.setAlbumId(albumId)
        viewModel.setListOrder(order)
        viewModel.loadDataByPage(albumIdParam,order,page).flatMap{ s->
            Observable.create<MediaDetailResult> {
                if (tasksAlbumModel== null){
                    tasksAlbumModel = DownloadTasksManager.getAlbumTask(albumId)
                }
                it.onNext(s)
                it.onCompleted()
            }
        }
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain())
                .subscribe({ result ->
                    refreshLayout?.finishRefresh()
                    // Cleared on each response, even when the next page request follows straight
                    // after.
                    isLoading = false
                    if (result.data != null && result.data!!.sections.size !=0) {
                        data = result.data
                        setPageData()
                        prePage=page
                        // An offline album cancels playback of the target and shows the offline
                        // view.
                        if (data?.status == "offline"){
                            offline?.show()
                            albumItemId = ""
                            return@subscribe
                        }
                        if (!TextUtils.isEmpty(albumItemId)) {
                            val position = getPosition(albumItemId)
                            if (position < data!!.sections.size) {
                                gotoPlayAlbum(position,prePage)
                                return@subscribe
                            }
                                prePage++
                                findAndPlay(albumIdParam, order, prePage)
                        }
                        return@subscribe
                    }
                    albumItemId = ""
                }, {
                    refreshLayout?.finishRefresh()
                    showLoadFail(adapter.getItems().isEmpty())
                    isLoading = false
                })
    }

    /**
     * Returns the index of the first section with the given id, or sections.size when none
     * matches. With three sections and no match, it returns 3.
     */
    private fun getPosition(albumItemId: String): Int {
        var i = 0
        for (item in data!!.sections) {
            if (TextUtils.equals(albumItemId, item.id)) {
                return i
            }
            i++
        }
        return i
    }

    /**
     * Plays the album from the given position with start and end both set to that one page.
     * albumItemId is then cleared, so later refreshes take the normal path.
     */
    private fun gotoPlayAlbum(position: Int,page:Int) {
        if (position >= 0 && position < data!!.sections.size) {
            mediaManager.playAlbum(data!!, position, data!!.sections, page, page, if (ascending) 0 else 1)
            EventBusUtils.postEvent(ShowPlayerEvent())
            albumItemId = ""
        }
    }
}

/*
 * Shows one headline tab's news passages, loads them through HeadlinesViewModel on
 * pull-to-refresh, and hands them to MediaManager for playback. onCreate reads the tab arguments
 * and starts loading saved progress records, and onViewCreated triggers the first refresh.
 * refreshData rebuilds the adapter with a header item at index 0 followed by the passages. Because
 * of that header, every playCache call passes the list from index 1 and shifts adapter positions
 * down by one. RxBus player events redraw the list, and hiding the audio page reloads progress
 * records so heard passages are marked.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.SupportFragment
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.AudioPlayFragmentHide
import com.solvovan.mifm.events.MediaErrorEvent
import com.solvovan.mifm.events.MediaPreparedEvent
import com.solvovan.mifm.events.NewsAudioClickEvent
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.player.manager.PlayProgressRepository
import com.solvovan.mifm.player.manager.model.ProgressRecord
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.headline.HeadlineListDelegate
import com.solvovan.mifm.ui.adapter.headline.TabIdFilter
import com.solvovan.mifm.ui.adapter.headline.TabIdSubscriber
import com.solvovan.mifm.viewmodel.HeadlinesViewModel
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator
import rx.functions.Action1

/**
 * 头条新闻列表页
 */
class HeadLineListFragment : BaseRefreshListFragment() {

    private val viewModel: HeadlinesViewModel by instance()

    private lateinit var tabId: String
    private lateinit var tabName: String
    private lateinit var cover: String
    private var tabPosition = 0

    /**
     * Set again on every onCreateView for TAB_FIRST and cleared after the first autoplay, so
     * autoplay can run once per view creation.
     */
    private var firstIn = false

    private lateinit var newsId: String
    private lateinit var listAdapter: KRefreshDelegateAdapter<PassageItem>

    /**
     * Keyed by passage id; stays null until the asynchronous load finishes, so a refresh that
     * completes earlier marks nothing as heard.
     */
    private var recordInfo: Map<String, ProgressRecord>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        tabId = arguments?.getString("tabId") ?: ""
        tabName = arguments?.getString("tabName") ?: ""
        // The -1 fallback applies only when arguments is null; Bundle.getInt returns 0 for a
        // missing key.
        tabPosition = arguments?.getInt("position") ?: -1
        cover = arguments?.getString("cover") ?: ""

        // 获取播放进度记录
        PlayProgressRepository.getInstance()
                .getProgressRecords(tabId)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    recordInfo = it
                }, loadRecordsErrorAction)

        // Consumed once, after the first successful refresh, to open the player on that passage.
        newsId = arguments?.getString("newsId") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (tabId == TAB_FIRST){
            firstIn = true
        }
        return inflater.inflate(R.layout.fm_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    override fun initRefreshView(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        listAdapter = KRefreshDelegateAdapter<PassageItem>()
        listAdapter.delegatesManager.addDelegate(HeadlineListDelegate(tabId, true)).addDelegate(HeadlineListDelegate(tabId, false))
        listAdapter.observeData().filter(TabIdFilter(tabId)).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(TabIdSubscriber(tabId))
        refreshLayout?.setAdapter(listAdapter)
    }


    override fun refreshData() {
        viewModel.loadListData(tabId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain<HeadLineListResult>())
                .subscribe({ result ->
                    result.data?.let {
                        // Null or empty data leaves the adapter's previous content untouched.
                        if (it.isNotEmpty()) {

                            // setData replaces everything, so each refresh starts from this header
                            // alone before the passages are appended after it.
                            val headline = PassageItem()
                            headline.headline = 1
                            listAdapter.setData(listOf(headline))
                            listAdapter.addData(it)

                            // Autoplay needs all three: the first tab, the first load since the
                            // view was created, and no news already playing.
                            if (TAB_FIRST == tabId && firstIn && !MediaManager.getInstance().isPlayingNews()) {
                                firstIn = false

                                val ai = AlbumInfo()
                                ai.apply {
                                    albumType = 1
                                    source = "腾讯新闻"
                                    cover = this@HeadLineListFragment.cover
                                    title = tabName
                                    id = tabId
                                }
                                // Index 0 of the sublist is the first real passage, because the
                                // header is dropped.
                                MediaManager.getInstance().playCache(ai, 0, listAdapter.dataList
                                        .subList(1, listAdapter.dataList.size))
                            }


                            // Runs after addData on the same item objects, flagging passages that
                            // have a progress record with historyPos 100.
                            for (item in it) {
                                recordInfo?.get(item.id)?.run {
                                    item.historyPos = 100
                                }
                            }
                        }
                    }
                    refreshLayout?.refreshComplete()

                    // Runs even when the data was empty; gotoPlayNews then finds no match and
                    // shows the out-of-date toast. It is cleared so later refreshes don't reopen
                    // the player.
                    if (!TextUtils.isEmpty(newsId)) {
                        gotoPlayNews(newsId)
                        newsId = ""
                    }

                }, { error ->
                    showLoadFail(listAdapter.dataList.isEmpty())
                    refreshLayout?.refreshComplete()
                })
    }

    override fun loadMore() {
        refreshLayout?.loadMore()
    }

    override fun refresh() {
        refreshLayout?.autoRefresh()
    }

    @Subscribe
    fun onMediaPrepared(event: MediaPreparedEvent){
        // Full redraw, so rows can reflect the player's current state.
        listAdapter.notifyChanged()
    }
    @Subscribe
    fun onMediaError(event: MediaErrorEvent){
        listAdapter.notifyChanged()
    }
    @Subscribe
    fun onMediaStart(event: PlayStartEvent){
        listAdapter.notifyChanged()
    }


    /**
     * 点击某个片段的播放按钮时触发
     * 播放当前列表音频
     */
    @Subscribe
    fun onNewsAudioClick(event: NewsAudioClickEvent) {
        val eventTabId = event.tabId
        // Every tab fragment is registered on the bus, so clicks from other tabs are ignored here.
        if (eventTabId == tabId) {
            val ai = AlbumInfo()
            ai.run {
                apply {
                    albumType = 1
                    title = tabName
                    id = tabId
                    cover = this@HeadLineListFragment.cover
                    source = if (tabId == TAB_FIRST) "腾讯新闻" else "乐听头条"
                }
            }
            // event.position counts the header, so adapter position 3 becomes index 2 in the
            // header-less list.
            MediaManager.getInstance().playCache(ai, event.position - 1, listAdapter.dataList.subList(1, listAdapter.dataList.size))
        }
    }

    /**
     * 跳转至音频播放页，从指定节目开始播放当前列表
     */
    fun gotoPlayNews(passageItemId: String) {
        // Linear search; if no id matches, position ends equal to the list size.
        var position = 0
        for (item in listAdapter.dataList) {
            if (TextUtils.equals(passageItemId, item.id)) {
                break
            }
            ++position
        }
        // Example: with 5 items and no match, position is 5, so the toast is shown and playback is
        // skipped.
        if (position >= listAdapter.dataList.size) {
            me.yamlee.jsbridge.utils.ToastUtil.showShort(context, getString(R.string.news_out_of_date))
            return
        }

        val ai = AlbumInfo()
        ai.run {
            apply {
                albumType = 1
                title = tabName
                id = tabId
                cover = this@HeadLineListFragment.cover
            }
        }
        // A match at adapter index 4 starts playback at index 3 of the header-less list.
        MediaManager.getInstance().playCache(ai, position-1, listAdapter.dataList.subList(1, listAdapter.dataList.size))

        val audioPlayFragment = AudioPlayFragment.newInstance()
        audioPlayFragment.fragmentAnimator = FragmentAnimator(R.anim.bottom_in, R.anim.bottom_out)
        // Assumes the parent is a SupportFragment; SINGLETASK makes the launch reuse an
        // AudioPlayFragment already on the stack.
        startFrom(parentFragment as SupportFragment, audioPlayFragment, ISupportFragment.SINGLETASK)
    }


    /**
     * 收到音频页隐藏消息时触发
     * 刷新当前列表，标记已听过的节目
     */
    @Subscribe
    fun onAudioPlayFragmentHide(event: AudioPlayFragmentHide) {
        // Reloads records because playback on the audio page may have added new ones.
        PlayProgressRepository.getInstance()
                .getProgressRecords(tabId)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    recordInfo = it
                    for (item in listAdapter.dataList) {
                        // Items are only ever marked, never unmarked, so a record that has gone
                        // keeps its old historyPos.
                        if (it != null && it[item.id] != null) {
                            item.historyPos = 100
                        }
                    }
                    // 刷新全部
                    listAdapter.notifyChanged()
                }, audioHideErrorAction)
    }

    /**
     * (音频页隐藏消息)播放进度记录获取-处理异常
     */
    private inner class HeadLineListFragmentHideErrorAction : Action1<Throwable> {
        /**
         * Only logs; the list stays as it was.
         */
        override fun call(throwable: Throwable) {
            Logger.e(throwable)
        }
    }

    /**
     * (载入)播放进度记录-异常处理
     */
    private inner class HeadLineListFragmentErrorAction : Action1<Throwable> {
        /**
         * Only logs; recordInfo stays null, so no passages get marked on refresh.
         */
        override fun call(throwable: Throwable) {
            Logger.e(throwable)
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed fragment.
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Only this tab autoplays on first load and uses the first source label in
         * onNewsAudioClick.
         */
        const val TAB_FIRST = "1"
    }

    /**
     * These property initializers run during construction, before onCreate subscribes with them.
     */
    private val loadRecordsErrorAction = HeadLineListFragmentErrorAction()
    private val audioHideErrorAction = HeadLineListFragmentHideErrorAction()
}

/** 新闻 tab 页：tab id、名称、位置、封面；newsId 为打开后要播放的新闻 */
fun createHeadlineTabFragment(tabId: String, tabName: String, position: Int, cover: String, newsId: String = ""): HeadLineListFragment {
    val fragment = HeadLineListFragment()
    val bundle = Bundle()
    bundle.putString("tabId", tabId)
    bundle.putString("tabName", tabName)
    bundle.putInt("position", position)
    bundle.putString("cover", cover)
    // The empty default means no passage is opened automatically after the first refresh.
    bundle.putString("newsId", newsId)
    fragment.arguments = bundle
    return fragment
}

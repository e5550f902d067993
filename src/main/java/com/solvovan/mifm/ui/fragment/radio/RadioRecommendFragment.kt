package com.solvovan.mifm.ui.fragment.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioListResult
import com.solvovan.mifm.data.models.jsondata.RadioTopData
import com.solvovan.mifm.data.models.jsondata.RegionItem
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.card.RadioPopularCard
import com.solvovan.mifm.ui.card.RadioRecentCard
import com.solvovan.mifm.ui.card.RadioRegionCard
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.ui.widget.freshrecyclerview.ScrollViewRefreshLayout
import com.solvovan.mifm.viewmodel.RadioRecommendViewModel
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger
import rx.Observable

/**
 * 电台推荐页：最近收听（历史中的电台，取其直播信息）、分类与地区入口、热门电台
 */
class RadioRecommendFragment : BaseFragment() {

    private val viewModel: RadioRecommendViewModel by instance()
    private val recentCard by lazy { RadioRecentCard(context!!) }
    private val regionCard by lazy { RadioRegionCard(context!!) }
    private val popularCard by lazy { RadioPopularCard(context!!) }
    private var refreshLayout: ScrollViewRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.radio_recommend_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<LinearLayout>(R.id.radio_container)
        container.addView(recentCard.rootView)
        container.addView(regionCard.rootView)
        container.addView(popularCard.rootView)
        recentCard.show(false)
        regionCard.addData(arrayListOf(
                RegionItem().apply { name = getString(R.string.radio_all_classify); uri = "/radio/classify?type=${RadioClassifyFragment.ALL_TYPE}&title=$name" },
                RegionItem().apply { name = getString(R.string.radio_region); uri = "/radio/classify?type=${RadioClassifyFragment.REGION_TYPE}&title=$name" }))
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout?.setOnLoadmoreListener { loadMore() }
        setErrorView(view.findViewById(R.id.errorView))
        getErrorView()?.setRetryListener { loadData() }
        loadData()
    }

    private fun loadMore() {
        viewModel.loadMoreData()
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent<RadioTopData>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    val items = it.data ?: ArrayList()
                    popularCard.addFooterData(items)
                    if (items.isEmpty()) refreshLayout?.finishLoadMoreWithNoMoreData() else refreshLayout?.finishLoadMore()
                }, {
                    Logger.error(it)
                    refreshLayout?.finishLoadMore()
                })
    }

    private fun loadData() {
        viewModel.refreshData()
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent<RadioTopData>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    showContent()
                    popularCard.addData(it.data ?: ArrayList())
                    popularCard.show(it.data?.isNotEmpty() == true)
                }, {
                    Logger.error(it)
                    showError()
                })
        loadRecent()
    }

    private fun loadRecent() {
        viewModel.loadHistoryRadioDataDb()
                .flatMap { list ->
                    val cids = list.mapNotNull { it.album?.id }.distinct().joinToString(",")
                    if (cids.isEmpty()) Observable.just(RadioListResult()) else viewModel.loadCertainRadioItemsData(cids)
                }
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent<RadioListResult>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    val items = it.data ?: ArrayList()
                    recentCard.show(items.isNotEmpty())
                    if (items.isNotEmpty()) recentCard.addData(items)
                }, { Logger.error(it) })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        view?.requestLayout()   // the pager lays out no page it let go of (RadioPageAdapter keeps it): serve what was asked for meanwhile
        loadRecent()
    }

    @Subscribe
    fun onPlayStart(event: PlayStartEvent) {
        recentCard.updatePlayState()
        popularCard.updatePlayState()
    }

    @Subscribe
    fun onMediaStop(event: MediaStopEvent) {
        recentCard.updatePlayState()
        popularCard.updatePlayState()
    }
}

fun createRadioRecommendFragment(): RadioRecommendFragment {
    return RadioRecommendFragment()
}

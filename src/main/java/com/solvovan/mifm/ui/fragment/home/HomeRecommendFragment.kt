package com.solvovan.mifm.ui.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.events.CommenRecommendFail
import com.solvovan.mifm.events.RecommendHeaderRefresh
import com.solvovan.mifm.ui.card.CommonRecommendCard
import com.solvovan.mifm.ui.card.HomeBallCard
import com.solvovan.mifm.ui.card.HomeBannerCard
import com.solvovan.mifm.ui.card.HomeBlocksCard
import com.solvovan.mifm.ui.card.HomeNewsScrollCard
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.ui.widget.freshrecyclerview.ScrollViewRefreshLayout

/**
 * The home feed: banners, balls, the news ticker, blocks and the recommend lists (which keep an offline copy); a pull
 * reloads them all.
 */
class HomeRecommendFragment : BaseFragment() {

    private var refreshLayout: ScrollViewRefreshLayout? = null
    private lateinit var bannerCard: HomeBannerCard
    private lateinit var ballCard: HomeBallCard
    private lateinit var newsCard: HomeNewsScrollCard
    private lateinit var blocksCard: HomeBlocksCard
    private lateinit var recommendCard: CommonRecommendCard

    fun getRefreshLayout(): ScrollViewRefreshLayout? = refreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.home_recommend_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context!!
        refreshLayout = view.findViewById(R.id.refreshLayout)
        bannerCard = HomeBannerCard(context, this)
        ballCard = HomeBallCard(context)
        newsCard = HomeNewsScrollCard(context)
        blocksCard = HomeBlocksCard(context)
        recommendCard = CommonRecommendCard(context)
        val cards = view.findViewById<LinearLayout>(R.id.cardContainer)
        listOf(bannerCard.view, ballCard.view, newsCard.view, blocksCard.view, recommendCard.view).forEach { cards.addView(it) }
        refreshLayout?.setOnRefreshListener { refreshData() }
        RxBus.get().register(this)
        CommonRecommendCard.isRefresh = true
        refreshData()
    }

    fun refreshData() {
        bannerCard.requestData()
        ballCard.requestData()
        newsCard.requestData()
        blocksCard.requestData()
        recommendCard.requestData()
    }

    @Subscribe
    fun onRecommendLoaded(event: RecommendHeaderRefresh) {
        refreshLayout?.finishRefresh()
    }

    @Subscribe
    fun onRecommendFail(event: CommenRecommendFail) {
        refreshLayout?.finishRefresh()
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        newsCard.stop()
        super.onDestroyView()
    }
}

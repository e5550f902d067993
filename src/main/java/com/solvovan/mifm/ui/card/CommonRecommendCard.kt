/*
 * Builds the recommendation header list by merging two results into `cacheData` and the adapter: a
 * block of up to two headlines, then the recommend list. With a network connection, `requestData`
 * starts both requests at once. Each handler marks its own result as settled and rebuilds the
 * adapter only if the other result has already settled, so the second one to finish draws the
 * combined list. Without a network, only the stored list is shown. `init` must run before
 * `setData`, because the `lateinit` fields are assigned there.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import timber.log.Timber
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.DataTypeDesc
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.data.models.jsondata.RecommendList
import com.solvovan.mifm.events.CommenRecommendFail
import com.solvovan.mifm.events.RecommendHeaderRefresh
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.homelist.Recommend1Delegate
import com.solvovan.mifm.ui.adapter.homelist.Recommend2Delegate
import com.solvovan.mifm.ui.adapter.homelist.Recommend3Delegate
import com.solvovan.mifm.ui.widget.freshrecyclerview.RefreshRecyclerView
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.viewmodel.RecommendViewModel

class CommonRecommendCard(context: Context) : MCard(context) {

    private lateinit var recyclerView: RefreshRecyclerView
    private lateinit var recommendListAdapter: KRefreshDelegateAdapter<RecommendData>
    private lateinit var recommendViewModel: RecommendViewModel
    private lateinit var title: TextView
    private lateinit var elegantTitle: RelativeLayout
    /**
     * Holds the merged items in display order, with the headline block at index 0 when there is
     * one; `setData` shows this list again when no refresh is due.
     */
    private lateinit var cacheData: ArrayList<RecommendData>
    /**
     * This flag and `recommendLoaded` become true once their request settles, whether it succeeds
     * or fails; the handler that finds the other flag already true is the one that rebuilds the
     * adapter.
     */
    var newsLoaded = false
    var recommendLoaded = false

    override fun init() {
        rootViews = inflater?.inflate(R.layout.home_recommend_header, null)
        this.recyclerView = rootViews!!.findViewById(R.id.refreshRecyclerView)
        title = rootViews!!.findViewById(R.id.channel_title)
        title.text = mContext!!.getString(R.string.elegant)
        elegantTitle = rootViews!!.findViewById(R.id.elegantTitle)
        recommendListAdapter = KRefreshDelegateAdapter()
        recommendListAdapter.getDelegatesManager()
                .addDelegate(Recommend1Delegate())
                .addDelegate(Recommend2Delegate())
                .addDelegate(Recommend3Delegate())
        recyclerView.setAdapter(recommendListAdapter)
        recommendViewModel = RecommendViewModel(mContext!!)
        cacheData = ArrayList()
    }

    fun setData() {
        // `isRefresh` lives in the companion, so every instance shares it; it starts true, and
        // each handler resets it to false, so later calls reuse `cacheData`.
        if (isRefresh) {
            requestData()
        } else {
            recommendListAdapter.setItems(cacheData)
        }
    }

    fun requestData() {
        // Resets both flags and the cache so that items from an earlier round are never merged
        // into this one.
        newsLoaded = false
        recommendLoaded = false
        cacheData.clear()
        if (NetworkManager.isNetworkConnected(mContext!!.applicationContext)) {
            // The two subscriptions run independently, so either handler may run first.
            recommendViewModel.getHeadlines()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({
                        this.handleHeadlines(it)
                    }, {
                        this.handleHeadlinesError(it)
                    })
            recommendViewModel.getRecommendList()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({
                        this.handleRecommendList(it)
                    }, {
                        this.handleRecommendListError(it)
                    })
        } else {
            // Stored rows go only to the adapter, not into `cacheData`, so `cacheData` stays empty
            // after this path.
            recommendViewModel.getCachedRecommendList()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({
                        this.handleCachedList(it)
                    }, {
                        Timber.i("init refresh get data from db error")
                        isRefresh = false
                    })
        }
    }

    private fun handleHeadlines(result: HeadLineListResult) {
        val news = result.data
        if (news != null && !news.isEmpty()) {
            val items = ArrayList<ChannelItem>(news.size)
            news.forEach {
                val item = ChannelItem()
                item.title = it.name
                item.from_now = it.updated_at
                items.add(item)
            }
            // only the first two headlines go into the header block
            val list = items.take(2)
            // Wraps the kept headlines into one item; for example, five headlines give one block
            // holding two `ChannelItem`s, and one headline gives a block of one.
            val data = RecommendData()
            data.atype = DataTypeDesc.HEADLINE_ALBUM
            data.stype = 1
            data.list = ArrayList()
            data.list!!.addAll(list)
            // The block is handed to the adapter before it is inserted into `cacheData`, so the
            // adapter shows the block once, followed by the recommend entries already cached.
            if (recommendLoaded) {
                recommendListAdapter.clearItems()
                recommendListAdapter.addItem(data)
                recommendListAdapter.addItems(cacheData)
                elegantTitle.visibility = View.VISIBLE
            }
            cacheData.add(0, data)
            newsLoaded = true
        } else {
            // When the headline data is null or empty there is no block, but the flag is still set
            // so the recommend handler will draw its list.
            if (recommendLoaded) {
                recommendListAdapter.clearItems()
                recommendListAdapter.addItems(cacheData)
            }
            newsLoaded = true
        }
    }

    private fun handleHeadlinesError(e: Throwable) {
        // A failed headline request counts as settled, so the recommend list can still be
        // displayed on its own.
        isRefresh = false
        newsLoaded = true
        if (recommendLoaded) {
            recommendListAdapter.setItems(cacheData)
        }
    }

    private fun handleRecommendList(recommendList: RecommendList) {
        isRefresh = false
        val news = recommendList.data as ArrayList<RecommendData>
        Timber.i("init refresh get data from db size: " + news.size)
        if (!news.isEmpty()) {
            // If headlines have settled, `cacheData` already starts with any headline block, so
            // the adapter gets the block followed by `news`; `cacheData` is extended only
            // afterwards to avoid showing entries twice.
            if (newsLoaded) {
                recommendListAdapter.clearItems()
                recommendListAdapter.setItems(cacheData)
                recommendListAdapter.addItems(news)
                elegantTitle.visibility = View.VISIBLE
            }
            cacheData.addAll(news)
            // Only a non-empty list is stored and announced through `RecommendHeaderRefresh`.
            recommendViewModel.saveRecommendList(news)
            EventBusUtils.postEvent(RecommendHeaderRefresh())
        } else {
            if (newsLoaded) {
                recommendListAdapter.clearItems()
                recommendListAdapter.setItems(cacheData)
            }
        }
        recommendLoaded = true
    }

    private fun handleRecommendListError(e: Throwable) {
        isRefresh = false
        if (newsLoaded) {
            recommendListAdapter.setItems(cacheData)
        } else {
            // The failure event is posted only while headlines are still pending; a later headline
            // success then draws its block alone.
            EventBusUtils.postEvent(CommenRecommendFail())
        }
        recommendLoaded = true
    }

    private fun handleCachedList(cachedList: List<RecommendData>) {
        val news = cachedList as ArrayList<RecommendData>
        Timber.i("init refresh get data from db size: " + news.size)
        // An empty stored list leaves the adapter unchanged.
        if (!news.isEmpty()) {
            recommendListAdapter.setItems(news)
        }
        isRefresh = false
    }

    companion object {
        var isRefresh = true
    }
}

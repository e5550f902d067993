/*
 * Lists the home page's content blocks in a vertical RecyclerView inside a card that hides itself
 * when there are none. init inflates home_blocks_card and attaches a
 * WrapContentLinearLayoutManager and a KRefreshDelegateAdapter. requestData has to come after init
 * because it uses rootViews and mAdapter. When the network is up it fetches blocks from
 * HomeViewModel and either hands the list to the adapter or sets the card GONE. show and isShowing
 * set and read that same root visibility.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.HomeBlocksResult
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.WrapContentLinearLayoutManager
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.headline.HomeBlocksItemDelegate
import com.solvovan.mifm.data.models.jsondata.HomeBlocksItemData
import com.solvovan.mifm.viewmodel.HomeViewModel
import log.util.Logger

class HomeBlocksCard(context: Context) : MCard(context) {

    private var mHomeViewModel = HomeViewModel(mContext!!)

    lateinit var mContainer: RecyclerView
    lateinit var mAdapter: KRefreshDelegateAdapter<HomeBlocksItemData>

    override fun init() {
        rootViews = inflater?.inflate(R.layout.home_blocks_card, null)

        mContainer = rootViews!!.findViewById(R.id.list);

        val layoutManager = WrapContentLinearLayoutManager(mContext!!)
        layoutManager.setSmoothScrollbarEnabled(true)
        // Auto-measure is turned on so the RecyclerView's size is measured from its items.
        layoutManager.setAutoMeasureEnabled(true)
        layoutManager.setOrientation(LinearLayout.VERTICAL)
        mContainer.layoutManager = layoutManager

        mAdapter = KRefreshDelegateAdapter<HomeBlocksItemData>()
        // This is the only delegate registered, so it binds every row type the adapter is given
        // here.
        mAdapter.getDelegatesManager().addDelegate(HomeBlocksItemDelegate())
        mContainer.adapter = mAdapter
    }

    fun requestData() {
        if (NetworkManager.isNetworkConnected(mContext!!.applicationContext)) {

            val flag = mHomeViewModel.getHomeBlocks()
            flag.compose(RxSchedulers.applySchedulers())
                .subscribe({ result: HomeBlocksResult? ->
                    run {
                        // A null or empty data list hides the card and leaves the adapter's
                        // earlier rows as they were.
                        if (result!!.data == null || result!!.data!!.isEmpty()) {
                            rootViews!!.setVisibility(View.GONE)
                            return@subscribe
                        }
                        rootViews!!.setVisibility(View.VISIBLE)
                        // The whole list replaces the adapter's data, and only a non-empty list
                        // gets this far.
                        mAdapter.setData(result!!.data!!)
                    }
                }, {err: Throwable ->
                    run {
                        rootViews!!.setVisibility(View.GONE)
                    }
                })
        } else {
            Logger.error("init refresh get data from db error")
            // Without a connection nothing is requested, and the card is hidden at once.
            rootViews!!.setVisibility(View.GONE)
        }
    }

    fun show(show: Boolean) {
        if (show) {
            rootViews?.setVisibility(View.VISIBLE)
        } else {
            rootViews?.setVisibility(View.GONE)
        }
    }

    /**
     * False before init, when rootViews is null, and also when the card is GONE or INVISIBLE.
     */
    fun isShowing(): Boolean = rootViews?.getVisibility() == View.VISIBLE

}

/*
 * Shows the home page's banner carousel as a card that hides itself when there is nothing to show.
 * init inflates the card layout and keeps its BannerView. requestData then checks connectivity and
 * asks HomeViewModel for banner data on the schedulers set by RxSchedulers.applySchedulers. It
 * either fills the banner or sets the root view to GONE. On a successful reply it also ends the
 * pull-to-refresh of the fragment given to the two-argument constructor.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.BannerResult
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.fragment.home.HomeRecommendFragment
import com.solvovan.mifm.ui.widget.banner.BannerView
import com.solvovan.mifm.ui.widget.freshrecyclerview.ScrollViewRefreshLayout
import com.solvovan.mifm.viewmodel.HomeViewModel
import log.util.Logger

class HomeBannerCard(context: Context) : MCard(context) {

    /**
     * Set only by the two-argument constructor. requestData's success callback reads it, so a card
     * built with the context alone throws UninitializedPropertyAccessException there.
     */
    private lateinit var mContainerFragment: HomeRecommendFragment
    private var mBannerViewModel = HomeViewModel(mContext!!)
    private lateinit var mBannnerView: BannerView

    constructor(context: Context, fragment: HomeRecommendFragment) : this(context) {
        mContainerFragment = fragment
    }

    override fun init() {
        rootViews = inflater?.inflate(R.layout.home_banner_card, null)
        // rootViews and this view are set here. afterInit and requestData dereference rootViews
        // with !!, so init has to run before them.
        mBannnerView = rootViews!!
            .findViewById<BannerView>(
                R.id.banner_view
            )
    }

    override fun afterInit() {
        super.afterInit()
        // Inflating with a null parent leaves the root without layout params, so they are set
        // here: width wraps content and height matches the parent.
        rootViews!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun requestData() {
        if (NetworkManager.isNetworkConnected(mContext!!.applicationContext)) {

            val flag = mBannerViewModel.getBannerData()
            flag
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ result: BannerResult ->
                    run {
                        val layout: ScrollViewRefreshLayout? =
                            mContainerFragment.getRefreshLayout()
                        // The refresh animation ends before the empty check, so an empty reply
                        // still stops it. A null refresh layout is skipped.
                        layout?.finishRefresh()
                        // A null list and a zero-length list both hide the card. For example, data
                        // = [] sets GONE and leaves the banner's earlier items untouched.
                        if (result.data == null || result.data!!.isEmpty()) {
                            rootViews!!.setVisibility(View.GONE)
                            return@subscribe
                        }

                        rootViews!!.setVisibility(View.VISIBLE)
                        mBannnerView.setData(result.data!!)
                    }
                }, {err: Throwable ->
                    run {
                        // Any error from the request hides the whole card.
                        rootViews!!.setVisibility(View.GONE)
                    }
                })
        } else {
            Logger.error("init refresh get data from db error")
            rootViews!!.setVisibility(View.GONE)
        }
    }

    /**
     * Uses ?. so a call before init changes nothing.
     */
    fun show(show: Boolean) {
        if (show) {
            rootViews?.setVisibility(View.VISIBLE)
        } else {
            rootViews?.setVisibility(View.GONE)
        }
    }
}

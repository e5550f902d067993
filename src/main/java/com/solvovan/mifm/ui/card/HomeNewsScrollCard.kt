/*
 * Shows headline items that rotate in a ViewFlipper and hides the whole card when there is nothing
 * to show. init inflates the layout, sets the in and out animations and the flip interval.
 * requestData checks connectivity, loads list "1" through HeadlinesViewModel, and on success
 * rebuilds the flipper's children and starts flipping. start and stop only toggle flipping. Every
 * item view posts a StartNewsPageEvent when tapped. init must run before the other methods, since
 * they use the lateinit viewFlipper and rootViews.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.StartNewsPageEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.OnClickFastListener
import com.solvovan.mifm.ui.widget.HomeNewsScrollItemView
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.viewmodel.HeadlinesViewModel
import log.util.Logger
import rx.functions.Action1

class HomeNewsScrollCard(context: Context) : MCard(context) {
    private lateinit var viewFlipper: ViewFlipper
    private val headlinesViewModel: HeadlinesViewModel

    init {
        // Built once per card from the card's context; a null mContext at construction throws
        // here.
        headlinesViewModel = HeadlinesViewModel(mContext!!)
    }

    override fun init() {
        rootViews = mInflater?.inflate(R.layout.home_news_card, null)
        viewFlipper = rootViews!!.findViewById<ViewFlipper>(R.id.filpper)
        viewFlipper.inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.flipper_in)
        viewFlipper.outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.flipper_out)
        // Each headline stays on screen for 5000 ms (five seconds) before the next animates in.
        viewFlipper.flipInterval = 5000
    }

    fun start() {
        // Checking isFlipping first makes repeated start or stop calls do nothing.
        if (!viewFlipper!!.isFlipping) {
            viewFlipper.startFlipping()
        }
    }

    fun stop() {
        if (viewFlipper!!.isFlipping) {
            viewFlipper.stopFlipping()
        }
    }

    fun requestData() {
        val applicationContext = mContext!!.applicationContext
        val isNetworkConnected = NetworkManager.isNetworkConnected(applicationContext)
        if (isNetworkConnected) {
            // Results arrive through RxSchedulers.applySchedulers(); both empty data and errors
            // end with the card hidden rather than failing.
            headlinesViewModel.loadListData("1")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : Action1<HeadLineListResult> {
                        override fun call(result: HeadLineListResult) {
                            if (result.data != null && result.data!!.size > 0) {
                                rootViews!!.visibility = View.VISIBLE
                                // Repeat the list until there are at least three items to flip through
                                while (result.data!!.size < 3) {
                                    val headLineList = result.data
                                    headLineList!!.addAll(result.data!!)
                                }
                                // Flipping stops and old children are removed, so a refresh
                                // replaces earlier items instead of adding to them.
                                viewFlipper.stopFlipping()
                                viewFlipper.removeAllViews()
                                // With one headline, the loop above grows the list to 2 and then
                                // 4. The break fires after the third add (index 0, 1, 2), so the
                                // flipper ends with exactly three views.
                                var index = 0
                                for (item in result.data!!) {
                                    viewFlipper.addView(newNewsItemView(item))
                                    if (index++ >= 2)
                                        break
                                }
                                viewFlipper.startFlipping()
                                // isAutoStart makes the flipper start again by itself when its
                                // view is attached to a window.
                                viewFlipper.isAutoStart = true
                            } else {
                                rootViews!!.visibility = View.GONE
                            }
                        }
                    }, object : Action1<Throwable> {
                        override fun call(throwable: Throwable) {
                            // A failed request hides the card and is not retried here.
                            rootViews!!.visibility = View.GONE
                        }
                    })
        } else {
            // With no network no request is made; the card is logged and hidden straight away.
            Logger.log("init refresh get data from server error")
            rootViews!!.visibility = View.GONE
        }
    }

    private fun newNewsItemView(publishItem: PassageItem): HomeNewsScrollItemView {
        val view = HomeNewsScrollItemView(mContext!!)
        view.setData(publishItem)
        view.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                // The event carries no item data, so every headline posts the same event.
                EventBusUtils.postEvent(StartNewsPageEvent())
            }
        })
        return view
    }

    /**
     * Only changes visibility; before init, rootViews is null and this does nothing.
     */
    fun show(isShow: Boolean) {
        if (isShow) {
            rootViews?.visibility = View.VISIBLE
        } else {
            rootViews?.visibility = View.GONE
        }
    }
}

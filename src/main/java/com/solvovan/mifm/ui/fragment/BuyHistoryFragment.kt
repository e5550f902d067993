/*
 * Shows the user's purchase history as a refreshable list, loaded through the injected
 * PayViewModule. initRefreshView sets up the layout, the empty view and the adapter. refreshData
 * subscribes to the fetch until the view is destroyed, then fills the list and count, shows the
 * empty state, shows a login prompt on NeedLoginException, or shows a load failure. Account-change
 * and payment-success bus events and becoming visible all trigger a refetch. A null account shows
 * the login prompt instead.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.BuyItem
import com.solvovan.mifm.events.PaySuccessEvent
import com.solvovan.mifm.events.UserAccountUpdateEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.subscribe.BuyItemDelegate
import com.solvovan.mifm.ui.widget.NeedLoginView
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import com.solvovan.mifm.viewmodel.NeedLoginException
import com.solvovan.mifm.viewmodel.PayViewModule
import com.trello.rxlifecycle.FragmentEvent

/**
 * 购买记录页面
 */
class BuyHistoryFragment : BaseRefreshListFragment() {
    private lateinit var adapter: KRefreshDelegateAdapter<BuyItem>
    private val viewModule: PayViewModule by injector.instance<PayViewModule>()

    /**
     * Created when first needed, and created again whenever its parent is not the current root
     * view, so a recreated fragment view gets its own prompt.
     */
    private var needLoginView: NeedLoginView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listen, container, false)
    }

    override fun initRefreshView(view: View) {
        // Registers the view model to receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModule)
        refreshLayout = view.findViewById<KRefreshLayout>(R.id.refreshLayout)
        // Inflated without a parent; the refresh layout shows it when the list has no items.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.cache_black_item, null, false) as TextView
        emptyView.setText(R.string.empty_buy)
        refreshLayout!!.setEView(emptyView)
        (view!!.findViewById<TextView>(R.id.channelTitle)).text = resources.getString(R.string.already_buy)
        view!!.findViewById<TextView>(R.id.count).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.manageLayout).visibility = View.GONE
        adapter = KRefreshDelegateAdapter()
        adapter.getDelegatesManager().addDelegate(BuyItemDelegate())
        refreshLayout?.setAdapter(adapter)
        // Load-more is off because one fetch returns the whole history.
        refreshLayout?.setLoadMoreEnabled(false)
    }

    override fun refreshData() {
        viewModule.fetchBuyHistory()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // The result can arrive after the fragment is detached, when the view and
                    // resources cannot be used, so it is dropped then.
                    if (isAdded) {
                        refreshLayout?.finishRefresh()
                        val data=it.data
                        // Null and empty data both give a count of "0" and clear the adapter, so
                        // items from an earlier load are not left on screen.
                        if (data.isNullOrEmpty()) {
                            view!!.findViewById<TextView>(R.id.count).text = "0"
                            adapter.clearItems()
                            showEmpty()
                        } else {
                            adapter.replaceItems(data)
                            // For example, 3 items pass 3 into count_format.
                            view!!.findViewById<TextView>(R.id.count).text = getString(R.string.count_format, data.size)
                            showContent()
                        }
                    }
                }, {
                    if (isAdded) {
                        if (it is NeedLoginException) {
                            showNeedLogin()
                        } else {
                            // Tells the fail state whether the list is empty: true on a first
                            // failed load, false when earlier items are still shown.
                            showLoadFail(adapter.getItems().isEmpty())
                        }

                        refreshLayout?.finishRefresh()
                    }
                })

    }


    private fun showNeedLogin() {
        view?.let { root ->
            if (needLoginView?.parent != root) {
                needLoginView = NeedLoginView(context!!)
                root as ViewGroup

                root.addView(needLoginView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            needLoginView?.visibility = View.VISIBLE
            refreshLayout?.visibility = View.GONE

            // The count is blanked while the user is logged out.
            view!!.findViewById<TextView>(R.id.count).text = ""
        }
    }

    private fun hideNeedLogin() {
        needLoginView?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
    }

    @Subscribe
    fun onUserAccountUpdate(event: UserAccountUpdateEvent) {
        // A null account means logged out, so the list is hidden behind the login prompt.
        if (event.account == null) {
            showNeedLogin()
        } else {
            hideNeedLogin()
            refreshData()
        }
    }

    override fun refresh() {
        // Only starts the layout's refresh while the fragment is attached.
        if (isAdded)
            refreshLayout?.startRefresh()

    }

    @Subscribe
    fun onPaySuccess(event: PaySuccessEvent) {
        refreshData()
    }

    override fun onSupportVisible() {
        // Refetches each time the fragment becomes visible, so the list is not kept between
        // visits.
        refreshData()
    }
}

/**
 * Returns a new instance on each call.
 */
object BuyHistoryFragmentFactory {
    fun createBuyHistoryFragment(): BuyHistoryFragment = BuyHistoryFragment()
}

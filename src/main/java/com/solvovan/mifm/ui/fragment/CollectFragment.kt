/*
 * Shows the user's collected items as a refreshable list with two tabs, media albums and radio
 * channels, plus a total count. refreshData loads the whole collection through the view model and
 * caches it in collectData. setListData then picks the list for currentType, so switching tabs
 * re-filters the cache without another load. A NeedLoginException, or an account-update event
 * without an account, swaps the list for a NeedLoginView. A later account or collect-change event
 * reloads the data.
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
import com.solvovan.mifm.data.models.jsondata.CollectData
import com.solvovan.mifm.data.models.jsondata.CollectItem
import com.solvovan.mifm.data.models.jsondata.CollectResultData
import com.solvovan.mifm.events.OnCollectChangeEvent
import com.solvovan.mifm.events.UserAccountUpdateEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.subscribe.CollectItemDelegate
import com.solvovan.mifm.ui.widget.NeedLoginView
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import com.solvovan.mifm.util.ColorUtils
import com.solvovan.mifm.viewmodel.CollectListViewModel
import com.solvovan.mifm.viewmodel.NeedLoginException
import com.trello.rxlifecycle.FragmentEvent
import kotlinx.android.synthetic.main.fragment_collect.*
import org.jetbrains.anko.support.v4.act

class CollectFragment : BaseRefreshListFragment() {
    companion object {
        const val TYPE_MEDIA = "media"
        const val TYPE_RADIACHANNEL = "radiochannel"
    }

    private val collectListViewModel: CollectListViewModel by instance()

    private lateinit var collectAdapter: KRefreshDelegateAdapter<CollectItem>

    private var needLoginView: NeedLoginView? = null

    /**
     * Last successful load result. It is null until the first load, and setListData treats null as
     * empty.
     */
    private var collectData: CollectResultData? = null

    /**
     * Selected tab, compared against the TYPE_ constants. It starts on media and survives reloads,
     * so a refresh keeps the current tab.
     */
    private var currentType = TYPE_MEDIA

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collect, container, false)
    }

    override fun initRefreshView(view: View) {
        lifecycle.addObserver(collectListViewModel)
        refreshLayout = view.findViewById<KRefreshLayout>(R.id.refreshLayout)

        // The empty view is inflated without a parent and handed to the refresh layout to show
        // when the list is empty.
        val emptyView = (LayoutInflater.from(context).inflate(R.layout.cache_black_item, null, false) as TextView)
        emptyView.setText(R.string.empty_collect)
        refreshLayout!!.setEView(emptyView)

        collectAdapter = KRefreshDelegateAdapter<CollectItem>()

        collectAdapter.delegatesManager.addDelegate(CollectItemDelegate())
        refreshLayout?.setAdapter(collectAdapter)
        // No paging: the adapter always holds the full cached list for the current tab.
        refreshLayout?.setLoadMoreEnabled(false)

        count.visibility = View.VISIBLE
        count.text = "0"

        // Both labels are recolored on every click, but the list is rebuilt only when the tab
        // actually changes.
        radiochannel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                radiochannel.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
                media.setTextColor(ColorUtils.getColor(context!!, R.color.palette_black_40))
                if (currentType != TYPE_RADIACHANNEL) {
                    currentType = TYPE_RADIACHANNEL
                    setListData(currentType)
                }
            }
        })

        media.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                media.setTextColor(ColorUtils.getColor(context!!, R.color.themeColor))
                radiochannel.setTextColor(ColorUtils.getColor(context!!, R.color.palette_black_40))
                if (currentType != TYPE_MEDIA) {
                    currentType = TYPE_MEDIA
                    setListData(currentType)
                }
            }
        })
    }

    /**
     * If currentType is media and albums holds 3 items, the adapter gets those 3 and the content
     * is shown. A null cache, a null list or an empty list goes to the empty view instead. An
     * unknown type leaves list null and takes the empty path.
     */
    private fun setListData(type: String) {
        var list: ArrayList<CollectItem>? = null
        when (type) {
            TYPE_MEDIA -> list = collectData?.albums as ArrayList<CollectItem>?
            TYPE_RADIACHANNEL -> list = collectData?.channels as ArrayList<CollectItem>?
        }
        if (list != null && !list.isEmpty()) {
            collectAdapter.updateData(list)
            setCollectCount()
            showContent()
        } else {
            showDataEmpty()
        }
    }

    /**
     * The total counts both lists whatever tab is selected. For example, 3 albums and 2 channels
     * show "5", and a null list counts as 0.
     */
    private fun setCollectCount() {
        val albumes = collectData?.albums
        var albumCount: Int = 0
        if (albumes != null && !albumes.isEmpty()) albumCount = albumes.size
        var channels: Int = 0
        val channelsData = collectData?.channels
        if (channelsData != null && !channelsData.isEmpty()) channels = channelsData.size

        count.text = "${(albumCount + channels)}"
    }

    /**
     * The count is still updated here so the other tab's total stays visible. The adapter is
     * cleared so rows from the previous tab don't remain under the empty view.
     */
    private fun showDataEmpty() {
        setCollectCount()
        collectAdapter.clearData()
        showEmpty()
    }

    override fun refreshData() {
        // The subscription is dropped at DESTROY_VIEW, and each callback also checks isAdded
        // before touching views. On a non-login error, showLoadFail receives whether the adapter
        // is empty, so rows already loaded are not discarded. refreshComplete runs on both paths
        // to end the refresh state.
        collectListViewModel.loadCollectData().compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).compose(RxSchedulers.applySchedulers())
                .subscribe({ collectData: CollectData ->
                    if (isAdded) {
                        refreshLayout?.refreshComplete()
                        this.collectData = collectData.data
                        setListData(currentType)
                    }
                }, { throwable: Throwable ->
                    if (isAdded) {
                        when(throwable) {
                            is NeedLoginException -> showNeedLogin()
                            else -> showLoadFail(collectAdapter.data.isEmpty())
                        }
                        refreshLayout?.refreshComplete()
                    }
                })
    }

    override fun refresh() {
        if (isAdded) {
            refreshLayout?.autoRefresh()
        }
    }

    private fun showNeedLogin() {
        if (view != null) {
            // An existing NeedLoginView is reused only while it is attached to the current root
            // view. After the view is recreated, a new one is added filling the parent (-1 is
            // MATCH_PARENT).
            if (needLoginView?.parent != view) {
                needLoginView = NeedLoginView(act)
                (view as ViewGroup).addView(needLoginView, ViewGroup.LayoutParams(-1, -1))
            }
            needLoginView?.visibility = View.VISIBLE
            refreshLayout?.visibility = View.GONE
            // The count and tabs are hidden while logged out. hideNeedLogin restores the tabs, and
            // the count is written again by the next successful load.
            count.text = ""
            radiochannel.visibility = View.GONE
            media.visibility = View.GONE
        }
    }

    private fun hideNeedLogin() {
        needLoginView?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
        radiochannel.visibility = View.VISIBLE
        media.visibility = View.VISIBLE
    }

    @Subscribe
    fun onUserAccountUpdate(event: UserAccountUpdateEvent) {
        // A null account is treated as logged out. Otherwise the login view is hidden and the
        // collection reloads for the new account.
        if (event.account == null) {
            showNeedLogin()
        } else {
            hideNeedLogin()
            refreshData()
        }
    }

    @Subscribe
    fun onCollectChangeEvent(event: OnCollectChangeEvent) {
        refreshData()
    }

    /**
     * The collection is reloaded every time the fragment becomes visible.
     */
    override fun onSupportVisible() {
        refreshData()
    }
}

object CollectFragmentFactory {
    fun createCollectFragment(): CollectFragment = CollectFragment()
}

package com.solvovan.mifm.ui.fragment.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.DataTypeDesc
import com.solvovan.mifm.data.repositories.HomeRepository
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.homelist.HomeListDelegate
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger

/**
 * The albums of a category (GET /mifm/v1/categories/list?cid&tab&atype&next), or the featured ones, page by page;
 * a home top tab.
 */
open class AlbumListFragment : BaseFragment() {

    companion object {
        /** The cid of the featured albums (GET /mifm/v1/home/boutique), the "more" of the recommend lists. */
        const val BOUTIQUE = "boutique"

        fun args(cid: String, tab: String, title: String, atype: Int, name: String) = Bundle().apply {
            putString("cid", cid)
            putString("tab", tab)
            putString("title", title)
            putInt("atype", atype)
            putString("name", name)
        }

        /** The album list of a category as a screen of its own. */
        fun newInstance(cid: String, tab: String, title: String, atype: Int, name: String) =
                SecondClassifyAlbumListFragment().apply { arguments = args(cid, tab, title, atype, name) }
    }

    private val homeRepository: HomeRepository by injector.instance()
    private val adapter = KRefreshDelegateAdapter<ChannelItem>()
    private var page = 1
    private lateinit var refreshLayout: KRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.album_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle(view.findViewById(R.id.albumListTitle))
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.delegatesManager.addDelegate(HomeListDelegate(DataTypeDesc.ALBUM))
        refreshLayout.setAdapter(adapter)
        refreshLayout.setOnRefreshListener { load(1) }
        refreshLayout.setOnLoadmoreListener { load(page + 1) }
        refreshLayout.emptyView.setRetryListener { load(1) }
        load(1)
    }

    open fun initTitle(title: TextView) {}

    private fun load(pageNo: Int) {
        val args = arguments ?: Bundle()
        val cid = args.getString("cid", "")
        (if (cid == BOUTIQUE) homeRepository.getElegantData(pageNo).map { it.data }
        else homeRepository.getChannelList(cid, args.getString("tab", ""), args.getInt("atype").toString(), pageNo).map { it.data })
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain())
                .subscribe({ result ->
                    val albums = result.orEmpty()
                    page = pageNo
                    if (pageNo == 1) adapter.setItems(albums) else adapter.addItems(albums)
                    refreshLayout.finishRefresh()
                    if (albums.isEmpty()) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
                    if (adapter.itemCount == 0) refreshLayout.emptyView.showEmpty() else refreshLayout.emptyView.hide()
                }, {
                    Logger.error(it)
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    if (adapter.itemCount == 0) refreshLayout.emptyView.showError()
                })
    }
}

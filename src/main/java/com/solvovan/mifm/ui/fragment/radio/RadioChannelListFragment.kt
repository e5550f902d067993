package com.solvovan.mifm.ui.fragment.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.data.models.jsondata.RadioListResult
import com.solvovan.mifm.events.MediaStopEvent
import com.solvovan.mifm.events.PlayStartEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.adapter.headline.RadioItemDelegate
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import com.solvovan.mifm.viewmodel.RadioChannelViewModel
import com.trello.rxlifecycle.FragmentEvent
import rx.Observable

/**
 * 某一电台分类的频道列表，分页加载
 */
class RadioChannelListFragment : BaseFragment() {

    private val cid by lazy { arguments?.getInt("cid") ?: 0 }
    private val viewModel by lazy { RadioChannelViewModel(context!!, cid) }
    private val adapter = KRefreshDelegateAdapter<RadioItem>()
    private var refreshLayout: KRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.radio_channel_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = arguments?.getString("name") ?: ""
        view.findViewById<View>(R.id.titleLayout).visibility = if (name.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.title).text = name
        view.findViewById<View>(R.id.left).setOnClickListener { goBack() }
        adapter.delegatesManager.addDelegate(RadioItemDelegate(cid))
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout?.setAdapter(adapter)
        refreshLayout?.setOnRefreshListener(OnRefreshListener { load(viewModel.refreshData(), true) })
        refreshLayout?.setOnLoadmoreListener(OnLoadmoreListener { load(viewModel.loadMoreData(), false) })
        setErrorView(view.findViewById(R.id.errorView))
        getErrorView()?.setRetryListener { load(viewModel.refreshData(), true) }
        load(viewModel.refreshData(), true)
    }

    private fun load(observable: Observable<RadioListResult>, refresh: Boolean) {
        observable.compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent<RadioListResult>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    val items = it.data ?: ArrayList()
                    if (refresh) {
                        adapter.clearItems()
                        refreshLayout?.finishRefresh()
                        if (items.isEmpty()) showEmpty() else showContent()
                    }
                    adapter.addItems(items)
                    if (items.isEmpty()) refreshLayout?.finishLoadMoreWithNoMoreData() else refreshLayout?.finishLoadMore()
                }, {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    if (adapter.getItems().isEmpty()) showError()
                })
    }

    @Subscribe
    fun onPlayStart(event: PlayStartEvent) = adapter.notifyDataSetChanged()

    @Subscribe
    fun onMediaStop(event: MediaStopEvent) = adapter.notifyDataSetChanged()
}

fun createRadioChannelListFragment(cid: Int, name: String): RadioChannelListFragment {
    return RadioChannelListFragment().also {
        val bundle = Bundle()
        bundle.putInt("cid", cid)
        bundle.putString("name", name)
        it.arguments = bundle
    }

}

package com.solvovan.mifm.rank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates2.AdapterDelegate
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.viewmodel.RankListViewModel
import com.trello.rxlifecycle.FragmentEvent
import log.util.Logger

/** The albums of the rank type of argument "type". */
class RankListFragment : BaseFragment() {

    private val adapter = KRefreshDelegateAdapter<ChannelItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            RecyclerView(inflater.context).apply {
                layoutManager = LinearLayoutManager(inflater.context)
                adapter = this@RankListFragment.adapter
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.delegatesManager.addDelegate(RankItemDelegate())
        RankListViewModel(context!!).getRankList(arguments?.getString("type") ?: "")
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.ioToMain())
                .subscribe({ adapter.setItems(it.data.orEmpty()) }, { Logger.error(it) })
    }

    private class RankItemDelegate : AdapterDelegate<List<ChannelItem>> {
        override fun isForViewType(items: List<ChannelItem>, position: Int) = true

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = RankListItemHolder(RankItemCard(parent.context))

        override fun onBindViewHolder(items: List<ChannelItem>, position: Int, holder: RecyclerView.ViewHolder) =
                (holder as RankListItemHolder).item.setData(items[position], position)
    }
}

fun createRankListFragment(type: String): RankListFragment =
        RankListFragment().apply {
            val bundle = Bundle()
            bundle.putString("type", type)
            arguments = bundle
        }

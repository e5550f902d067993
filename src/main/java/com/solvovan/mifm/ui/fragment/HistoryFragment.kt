/*
 * Lists listening history with a count and lets the user switch into a manage mode to pick entries
 * for deletion or clear everything. When the history is empty it shows recommended albums instead.
 * refreshData reloads the list whenever the page becomes visible and after every delete or clear,
 * and recommendations are fetched only while both lists are empty. The selected set doubles as the
 * mode flag and is read by the adapter on each bind, so every mode change or pick calls
 * notifyDataSetChanged.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.HistoryItemData
import com.solvovan.mifm.events.ShowPlayerEvent
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.adapter.subscribe.HistoryEmptyViewHolder
import com.solvovan.mifm.ui.adapter.subscribe.HistoryRecommendHeaderViewHolder
import com.solvovan.mifm.ui.adapter.subscribe.HistoryRecommendViewHolder
import com.solvovan.mifm.ui.adapter.subscribe.HistoryViewHolder
import com.solvovan.mifm.ui.card.HistoryEmptyItemCard
import com.solvovan.mifm.ui.card.HistoryItemCard
import com.solvovan.mifm.ui.card.HistoryRecommendHeaderItemCard
import com.solvovan.mifm.ui.card.HistoryRecommendItemCard
import com.solvovan.mifm.ui.widget.freshrecyclerview.KRefreshLayout
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.viewmodel.HistoryViewModel
import com.trello.rxlifecycle.FragmentEvent

fun createHistoryFragment(): HistoryFragment {
    return HistoryFragment()
}

/**
 * 收听历史：最新在前；编辑后勾选删除或清空；无历史时显示“猜你喜欢”推荐；点击从上次位置继续播放
 */
class HistoryFragment : BaseRefreshListFragment() {
    private val viewModel: HistoryViewModel by instance()
    private val adapter = HistoryAdapter()
    /** null: not in manage mode */
    private var selected: MutableSet<HistoryItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_listen, container, false)

    override fun initRefreshView(view: View) {
        // Registers the view model with this fragment's lifecycle before any of its loads are
        // used.
        lifecycle.addObserver(viewModel)
        refreshLayout = view.findViewById<KRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setAdapter(adapter)
        // The whole history arrives as one list, so paging is switched off.
        refreshLayout?.setLoadMoreEnabled(false)
        view.findViewById<TextView>(R.id.channelTitle).setText(R.string.history)
        val edit = view.findViewById<TextView>(R.id.edit)
        edit.setOnClickListener {
            // The set is copied into a local before the field is reset, so the picks can still be
            // deleted after leaving manage mode.
            val keys = selected
            if (keys == null) {
                // The first tap enters manage mode with nothing picked. The second tap leaves the
                // mode and deletes the picks, so leaving with no picks sends an empty list.
                selected = HashSet()
                edit.setText(R.string.delete)
                adapter.notifyDataSetChanged()
            } else {
                selected = null
                edit.setText(R.string.edit)
                // Each key pairs the item's album id with its album type, and uses "" for both
                // when the album is missing.
                delete(keys.map { HistoryItemData().apply { albumId = it.album?.id ?: ""; key = it.album?.type ?: "" } })
            }
        }
        view.findViewById<View>(R.id.clear).setOnClickListener {
            // refreshData starts right after clearData returns; clearData's result is not observed
            // here.
            viewModel.clearData()
            refreshData()
        }
    }

    private fun delete(keys: List<HistoryItemData>) {
        // Success and failure both reload, so the list shows whatever the store holds afterwards.
        viewModel.deleteHistory(keys).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).compose(RxSchedulers.applySchedulers())
                .subscribe({ refreshData() }, { refreshData() })
    }

    override fun refreshData() {
        viewModel.refreshData().compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).compose(RxSchedulers.applySchedulers())
                .subscribe({ list ->
                    if (isAdded) {
                        refreshLayout?.finishRefresh()
                        view?.findViewById<TextView>(R.id.count)?.text = list.size.toString()
                        adapter.history = list
                        adapter.notifyDataSetChanged()
                        showContent()
                        // Recommendations are requested only while they are empty, so a list
                        // already loaded survives later refreshes.
                        if (list.isEmpty() && adapter.recommend.isEmpty()) loadRecommend()
                    }
                }, {
                    if (isAdded) {
                        refreshLayout?.finishRefresh()
                        // Passes whether any history is already on screen.
                        showLoadFail(adapter.history.isEmpty())
                    }
                })
    }

    private fun loadRecommend() {
        viewModel.loadRecommendData().compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // A null data field becomes an empty list.
                    adapter.recommend = it.data.orEmpty()
                    adapter.notifyDataSetChanged()
                }, {})
    }

    override fun refresh() {
        // Only triggers the layout's refresh, and only while attached.
        if (isAdded) refreshLayout?.autoRefresh()
    }

    override fun onSupportVisible() {
        // Reloads on every return to this page, so new plays show up.
        refreshData()
    }

    private fun onItemClick(item: HistoryItem) {
        val keys = selected
        // Outside manage mode a tap resumes playback. In manage mode it toggles the pick: remove
        // returns false when the item is absent, and then it is added. HashSet membership follows
        // HistoryItem equality.
        if (keys == null) {
            MediaManager.getInstance().playHistory(item)
            EventBusUtils.postEvent(ShowPlayerEvent())
        } else if (!keys.remove(item)) {
            keys.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    /** 历史条目；为空时是空提示、推荐标题与推荐专辑 */
    inner class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced whole by refreshData, never changed in place.
         */
        var history: List<HistoryItem> = emptyList()
        var recommend: List<ChannelItem> = emptyList()

        /**
         * An empty history has two fixed rows (hint and header) plus the recommendations, so three
         * recommendations give 5 rows.
         */
        override fun getItemCount(): Int = if (history.isEmpty()) 2 + recommend.size else history.size

        /**
         * Type 0 is a history row. When the history is empty, position 0 maps to 1 (hint), 1 to 2
         * (header) and every later position to 3; for example, position 4 gives min(5, 3) = 3.
         */
        override fun getItemViewType(position: Int): Int = if (history.isNotEmpty()) 0 else minOf(position + 1, 3)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            0 -> HistoryViewHolder(HistoryItemCard(parent.context))
            1 -> HistoryEmptyViewHolder(HistoryEmptyItemCard(parent.context))
            2 -> HistoryRecommendHeaderViewHolder(HistoryRecommendHeaderItemCard(parent.context))
            else -> HistoryRecommendViewHolder(HistoryRecommendItemCard(parent.context))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is HistoryViewHolder -> history[position].let { item -> holder.item.setData(item, selected?.contains(item)) { onItemClick(item) } }
                is HistoryRecommendViewHolder -> holder.item.setData(recommend[position - 2])
            }
        }
    }
}

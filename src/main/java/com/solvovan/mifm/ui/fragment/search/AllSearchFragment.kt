/*
 * Receives search-result events from the RxBus, which the base class registers it on, and shows
 * the albums and radios of each result together in one list, or the empty view when neither has
 * items.
 */
package com.solvovan.mifm.ui.fragment.search

import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.events.UpdateSearchResultEvent
import kotlinx.android.synthetic.main.fragment_all_search.*

class AllSearchFragment: BaseSearchResultFragment() {
    @Subscribe
    fun onUpdateSearchResult(event: UpdateSearchResultEvent) {
        // Built fresh for each event, so a new result fully replaces the previous one.
        var organizedRecItems: MutableList<Any> = mutableListOf<Any>()

        val albums: ArrayList<ChannelItem>? = event.searchResult.data?.albums
        if (null != albums) {
            organizedRecItems.addAll(albums)
        }
        val radios: ArrayList<RadioItem>? = event.searchResult.data?.radios
        if (null != radios) {
            organizedRecItems.addAll(radios)
        }
        // Albums are added before radios and the list is then reversed: albums [A1, A2] and radios
        // [R1] become [A1, A2, R1], then [R1, A2, A1].
        organizedRecItems.reverse()

        if (organizedRecItems.size != 0) {
            refreshLayout?.emptyView?.hide()
            searchResultAdapter.also {
                it.setData(organizedRecItems)
            }
        } else {
            // 无搜索结果
            refreshLayout?.emptyView?.showEmpty()
            // The synthetic recyclerView has the same layout id as refreshLayout in the base
            // class, so this scrolls that layout's inner list.
            recyclerView.recyclerView.scrollToPosition(0)
            searchResultAdapter.clearData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

fun createAllSearchFragment(): AllSearchFragment {
    return AllSearchFragment()
}

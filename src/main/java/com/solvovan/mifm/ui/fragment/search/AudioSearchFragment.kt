/*
 * Shows only the albums of each search-result event posted on the RxBus, and falls back to the
 * empty view when there are none.
 */
package com.solvovan.mifm.ui.fragment.search

import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.data.models.jsondata.ChannelItem
import com.solvovan.mifm.events.UpdateSearchResultEvent
import kotlinx.android.synthetic.main.fragment_all_search.*

class AudioSearchFragment : BaseSearchResultFragment() {
    @Subscribe
    fun onUpdateSearchResult(event: UpdateSearchResultEvent) {
        val albums: ArrayList<ChannelItem>? = event.searchResult.data?.albums
        // Null data, null albums and a zero-size list all take the else branch.
        if (null != albums && 0 != albums.size) {
            refreshLayout?.emptyView?.hide()
            searchResultAdapter.also {
                it.setData(albums)
            }
        } else {
            refreshLayout?.emptyView?.showEmpty()
            // Returns to the top before the adapter is cleared.
            recyclerView.recyclerView.scrollToPosition(0)
            searchResultAdapter.clearData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

fun createAudioSearchFragment() = AudioSearchFragment()

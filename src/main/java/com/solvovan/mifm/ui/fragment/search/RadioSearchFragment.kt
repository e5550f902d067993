/*
 * Shows only the radios of each search-result event posted on the RxBus, and falls back to the
 * empty view when there are none.
 */
package com.solvovan.mifm.ui.fragment.search

import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.data.models.jsondata.RadioItem
import com.solvovan.mifm.events.UpdateSearchResultEvent
import kotlinx.android.synthetic.main.fragment_all_search.*

class RadioSearchFragment : BaseSearchResultFragment() {
    @Subscribe
    fun onUpdateSearchResult(event: UpdateSearchResultEvent) {
        val radios: ArrayList<RadioItem>? = event.searchResult.data?.radios
        // Null data, null radios and a zero-size list all take the else branch.
        if (null != radios && 0 != radios.size) {
            refreshLayout?.emptyView?.hide()
            searchResultAdapter.also {
                it.setData(radios)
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

fun createRadioSearchFragment() = RadioSearchFragment()

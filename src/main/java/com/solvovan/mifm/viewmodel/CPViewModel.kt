/*
 * Pages the channel list of one named cp through the home repository: refresh asks for the
 * configured first page, and load-more asks for the page number that ListViewModel reports.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.AppConfig
import com.solvovan.mifm.data.models.jsondata.ChannelList
import com.solvovan.mifm.data.repositories.HomeRepository
import rx.Observable

class CPViewModel(
        val context: Context,
        private val cpName: String
) : ListViewModel<ChannelList>(context) {
    /**
     * Resolved lazily from the injector that BaseViewModel fills in its init block.
     */
    private val homeRepository by instance<HomeRepository>()

    override fun onRefreshData(): Observable<ChannelList> =
            homeRepository.getCPData(cpName, AppConfig.CommonParams.firstPageNo())

    override fun onLoadMoreData(): Observable<ChannelList> =
            homeRepository.getCPData(cpName, getPageNo())
}

/*
 * Supplies paged top radio data to a ListViewModel, with refresh and load-more both going through
 * loadTopData. Refresh asks the radio repository for the first page from AppConfig, and load-more
 * asks for whatever page getPageNo reports. Two further queries expose stored radio history and
 * specific channels selected by a cids string. Both repositories come from the injector through
 * the nested type tokens.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.AppConfig
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.RadioListResult
import com.solvovan.mifm.data.models.jsondata.RadioTopData
import com.solvovan.mifm.data.repositories.HistoryRepository
import com.solvovan.mifm.data.repositories.RadioRepository

import rx.Observable

class RadioRecommendViewModel(val context: Context) : ListViewModel<RadioTopData>(context) {

    /**
     * Resolved by delegation from the injector with the RadioRepositoryToken type and a null tag.
     * The history repository below is resolved the same way.
     */
    private val mRadioRepository: RadioRepository by injector.typed.instance(RadioRecommendViewModel.RadioRepositoryToken(), null)
    private val mHistoryRepository: HistoryRepository by injector.typed.instance(RadioRecommendViewModel.HistoryRepositoryToken(), null)

    override fun onRefreshData(): Observable<RadioTopData> {
        return loadTopData(AppConfig.CommonParams.firstPage())
    }

    override fun onLoadMoreData(): Observable<RadioTopData> {
        return loadTopData(getPageNo())
    }

    fun loadTopData(page: Int): Observable<RadioTopData> = mRadioRepository.getTopData(page)

    fun loadHistoryRadioDataDb(): Observable<List<HistoryItem>> = mHistoryRepository.loadRadioDataFromDb(1, 50)

    fun loadCertainRadioItemsData(cids:String): Observable<RadioListResult> = mRadioRepository.getCertainChannels(cids)

    // Type tokens used to resolve the repositories from the injector
    class RadioRepositoryToken : TypeReference<RadioRepository>()

    class HistoryRepositoryToken : TypeReference<HistoryRepository>()
}

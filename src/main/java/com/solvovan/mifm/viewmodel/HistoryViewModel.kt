/*
 * Passes history-screen calls through to HistoryRepository to list, count, delete and clear stored
 * play history and to load recommendations.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.HistoryItemData
import com.solvovan.mifm.data.models.jsondata.HistoryRecommendResult
import com.solvovan.mifm.data.repositories.HistoryRepository
import rx.Observable

class HistoryViewModel(context: Context) : ListViewModel<List<HistoryItem>>(context) {
    private val repository: HistoryRepository by injector.instance()

    /**
     * Both hooks ignore the page counter and pass the same fixed arguments, so load more requests
     * the same rows as refresh.
     */
    override fun onRefreshData(): Observable<List<HistoryItem>> {
        return repository.loadDataFromDb(1, 50)
    }

    override fun onLoadMoreData(): Observable<List<HistoryItem>> {
        return repository.loadDataFromDb(1, 50)
    }

    /** The last played item (for the player to resume); emits nothing without history. */
    fun loadHistory(): Observable<List<HistoryItem>> = repository.loadDataFromDb(1, 1).filter { it.isNotEmpty() }

    /**
     * Returns nothing, so callers get no completion or error signal.
     */
    fun clearData() {
        repository.clearData()
    }

    fun deleteHistory(key: List<HistoryItemData>): Observable<Boolean> {
        return repository.deleteData(key)
    }

    fun loadDataCount(): Observable<Int> {
        return repository.loadDataCountFromDb()
    }

    fun loadRecommendData(): Observable<HistoryRecommendResult> {
        return repository.loadRecommendData()
    }
}

/*
 * Loads one album's headline list in a single request, with no further pages.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.data.repositories.HeadlineRepository
import rx.Observable

class HeadlinesViewModel(context: Context) : ListViewModel<HeadLineListResult>(context) {
    private val repository: HeadlineRepository by injector.instance()
    /**
     * Must be set by loadListData before refreshData runs, because refreshData calls onRefreshData
     * immediately and reading an unset lateinit throws.
     */
    private lateinit var albumId: String

    override fun onRefreshData(): Observable<HeadLineListResult> {
        return repository.getHeadlineList(albumId)
    }

    override fun onLoadMoreData(): Observable<HeadLineListResult> {
        return Observable.empty()
    }

    fun loadListData(id: String): Observable<HeadLineListResult> {
        this.albumId = id
        return this.refreshData()
    }
}

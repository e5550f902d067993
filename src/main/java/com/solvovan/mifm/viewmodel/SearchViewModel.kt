package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.SearchResult
import com.solvovan.mifm.data.repositories.SearchRepository
import rx.Observable
import rx.subscriptions.CompositeSubscription

/** 搜索：关键词搜索专辑和电台（第一页） */
class SearchViewModel(context: Context) : BaseViewModel(context) {
    private val repository: SearchRepository by injector.instance()
    val compositeSubscription = CompositeSubscription()

    fun search(keyword: String): Observable<SearchResult> = repository.search(keyword, 1)

    fun isEmptyResult(model: SearchResult?): Boolean =
            model?.data?.albums.isNullOrEmpty() && model?.data?.radios.isNullOrEmpty()

    override fun release() {
        compositeSubscription.clear()
    }

    companion object
}

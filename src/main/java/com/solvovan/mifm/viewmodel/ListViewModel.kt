/*
 * Base for paged list view models: it moves the page counter before each request, rolls it back if
 * that request errors, and clears its subscription set on release or destroy. Subclasses supply
 * the two request hooks.
 */
package com.solvovan.mifm.viewmodel

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import rx.Observable
import rx.subscriptions.CompositeSubscription

abstract class ListViewModel<E>(context: Context) : BaseViewModel(context) {
    private var pageNo = 1
    private var pageSize = 10
    private var lastPageNo = 1
    private val compositeSubscription = CompositeSubscription()

    fun setPageNo(pageNo: Int) {
        this.pageNo = pageNo
    }

    fun getPageNo(): Int {
        return this.pageNo
    }

    open fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    open fun getPageSize(): Int {
        return this.pageSize
    }

    fun getCompositeSubscription(): CompositeSubscription {
        return compositeSubscription
    }

    /**
     * Only one earlier value is kept, so refresh (4 → 1) and load more (4 → 5) both restore 4 on
     * failure.
     */
    open fun updatePageNoByRefresh() {
        lastPageNo = pageNo
        pageNo = 1
    }

    open fun updatePageNoByLoadMore() {
        lastPageNo = pageNo
        pageNo += 1
    }

    open fun resetPageNo() {
        pageNo = lastPageNo
    }

    fun refreshData(): Observable<E> {
        // The counter moves when this is called, not on subscribe, and is rolled back only when a
        // subscriber receives the error.
        updatePageNoByRefresh()
        return onRefreshData().doOnError { e -> resetPageNo() }
    }

    fun loadMoreData(): Observable<E> {
        updatePageNoByLoadMore()
        return onLoadMoreData().doOnError { e -> resetPageNo() }
    }

    override fun release() {
        compositeSubscription.clear()
    }

    /**
     * Runs only when this object observes an Android Lifecycle; clear keeps the
     * CompositeSubscription reusable.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        this.release()
    }

    protected abstract fun onRefreshData(): Observable<E>

    protected abstract fun onLoadMoreData(): Observable<E>

}

/*
 * Keeps paging state for list screens. refreshData resets pageNo to 1 and loadMoreData advances it
 * before calling onRefreshData or onLoadMoreData. An error from either restores the page saved in
 * lastPageNo. release, also marked for ON_DESTROY, unsubscribes compositeSubscription.
 */
package com.solvovan.mifm.data.viewmodel

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import rx.Observable
import rx.subscriptions.CompositeSubscription

abstract class ListViewModel<E>(context: Context): BaseViewModel(context) {
    open var pageSize = 10

    // 页索引
    var pageNo = 1

    /**
     * Holds only one earlier page, so after two failed requests in a row pageNo goes back to the
     * page before the second request.
     */
    private var lastPageNo = 1

    public override fun release() {
        compositeSubscription.unsubscribe()
    }

    val compositeSubscription = CompositeSubscription()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    open fun updatePageNoByRefresh() {
        lastPageNo = pageNo
        pageNo = 1
    }

    open fun updatePageNoByLoadMore() {
        lastPageNo = pageNo
        pageNo++
    }

    open fun resetPageNo() {
        pageNo = lastPageNo
    }

    fun refreshData(): Observable<E> {
        updatePageNoByRefresh()
        return onRefreshData().doOnError { resetPageNo() }
    }

    fun loadMoreData(): Observable<E> {
        updatePageNoByLoadMore()
        // pageNo changes before the subclass builds its Observable; from page 3 the request uses
        // page 4, and an error sets pageNo back to 3.
        return onLoadMoreData().doOnError { resetPageNo() }
    }

    protected abstract fun onRefreshData(): Observable<E>

    protected abstract fun onLoadMoreData(): Observable<E>
}

/*
 * Loads the user's collected items through the collect repository, and fails with
 * NeedLoginException when no user is logged in.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.data.models.jsondata.CollectData
import com.solvovan.mifm.data.repositories.CollectRepository
import rx.Observable

class CollectListViewModel(context: Context) : ListViewModel<CollectData>(context) {
    private val collectRepository by instance<CollectRepository>()
    private val userAccountManager by instance<UserAccountManager>()

    /**
     * A public entry point that delegates to ListViewModel's refreshData.
     */
    fun loadCollectData(): Observable<CollectData> = refreshData()

    override fun onRefreshData(): Observable<CollectData> {
        // The login check runs on every call, so a later login or logout takes effect on the next
        // request; the error is emitted through the Observable rather than thrown.
        if (!userAccountManager.isUserLoggedIn()) {
            return Observable.error(NeedLoginException())
        } else {
            return collectRepository.getCollectList()
        }
    }

    override fun onLoadMoreData(): Observable<CollectData> {
        if (!userAccountManager.isUserLoggedIn()) {
            return Observable.error(NeedLoginException())
        } else {
            // getCollectList takes no page argument, so load-more sends the same request as
            // refresh.
            return collectRepository.getCollectList()
        }
    }

}

package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.RankListResult
import com.solvovan.mifm.data.repositories.RankRepository
import rx.Observable

/** The albums of one rank list (GET /mifm/v1/rank/list?type). */
class RankListViewModel(context: Context) : BaseViewModel(context) {
    private val repository: RankRepository by injector.instance()

    fun getRankList(type: String): Observable<RankListResult> = repository.getChannelList(type)
}

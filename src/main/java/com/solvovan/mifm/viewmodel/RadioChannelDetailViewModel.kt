package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.RadioChannelDetailResult
import com.solvovan.mifm.data.repositories.RadioChannelDetailRepository
import rx.Observable

/**
 * 电台频道详情（含今日、明日节目单）
 */
class RadioChannelDetailViewModel(context: Context) : BaseViewModel(context) {
    private val repository: RadioChannelDetailRepository by injector.instance()

    fun getRadioChannelDetail(id: String): Observable<RadioChannelDetailResult> =
            repository.getRadioChannelDetail(id.toIntOrNull() ?: 0)
}

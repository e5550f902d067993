package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.MediaDetailResult
import com.solvovan.mifm.data.models.jsondata.RecommendDetailList
import com.solvovan.mifm.data.repositories.DetailRepository
import rx.Observable

/**
 * 专辑详情：详情（含第一页章节）与相关推荐
 */
class MediaDetailViewModel(context: Context) : BaseViewModel(context) {
    private val repository: DetailRepository by injector.instance()

    fun getMediaDetail(id: String, ascending: Boolean): Observable<MediaDetailResult> =
            repository.getMediaDetail(id, if (ascending) "asc" else "desc")

    fun getRecommendList(id: String, categoryId: String): Observable<RecommendDetailList> =
            repository.getMediaRecommendList(id, categoryId)
}

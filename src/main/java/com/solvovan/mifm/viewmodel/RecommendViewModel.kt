package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.data.models.jsondata.RecommendData
import com.solvovan.mifm.data.models.jsondata.RecommendList
import com.solvovan.mifm.data.repositories.HomeRepository
import rx.Observable

/**
 * The recommend lists of the home feed and the headlines above them; the last recommend lists are kept (a file of
 * the app) as the offline copy shown when the server cannot be reached.
 */
class RecommendViewModel(context: Context) : BaseViewModel(context) {
    private val repository: HomeRepository by injector.instance()
    private val cache = java.io.File(context.applicationContext.filesDir, "home_recommend.json")

    fun getHeadlines(): Observable<HeadLineListResult> = repository.getHeadLineData(HEADLINE_CID)

    fun getRecommendList(): Observable<RecommendList> = repository.getRecommendData()

    fun getCachedRecommendList(): Observable<List<RecommendData>> = Observable.fromCallable {
        val list = if (cache.exists()) Gson().fromJson(cache.readText(), RecommendList::class.java)?.data else null
        list ?: ArrayList<RecommendData>()
    }

    fun saveRecommendList(list: List<RecommendData>) {
        cache.writeText(Gson().toJson(RecommendList().apply { data = ArrayList(list) }))
    }

    companion object {
        const val HEADLINE_CID = 1
    }
}

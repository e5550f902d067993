package com.solvovan.mifm.data.repositories

import com.sabres.FindCallback
import com.sabres.SabresException
import com.solvovan.mifm.data.db.DbSearchHistory
import rx.Observable

/** 搜索历史（DbSearchHistory），最近的在前 */
class SearchHistoryRepository {

    fun loadDataFromDb(): Observable<List<String>> = Observable.create { subscriber ->
        DbSearchHistory.getQuery().findInBackground(object : FindCallback<DbSearchHistory> {
            override fun done(objects: List<DbSearchHistory>?, e: SabresException?) {
                if (e != null) {
                    subscriber.onError(e)
                } else {
                    subscriber.onNext(objects.orEmpty().sortedByDescending { it.getLastUpdate() }.map { it.getSearchKeyword() })
                    subscriber.onCompleted()
                }
            }
        })
    }

    /** 保存关键词：已有则更新时间，否则新增 */
    fun saveSearchHistory(keyword: String): Observable<Boolean> = Observable.create { subscriber ->
        DbSearchHistory.getQuery().findInBackground(object : FindCallback<DbSearchHistory> {
            override fun done(objects: List<DbSearchHistory>?, e: SabresException?) {
                val old = objects?.firstOrNull { it.getSearchKeyword() == keyword }
                if (old != null) DbSearchHistory.updateHistory(old, keyword) else DbSearchHistory.saveHistory(keyword)
                subscriber.onNext(keyword.isNotEmpty())
                subscriber.onCompleted()
            }
        })
    }
}

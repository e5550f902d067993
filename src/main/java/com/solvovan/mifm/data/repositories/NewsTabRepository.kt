package com.solvovan.mifm.data.repositories

import android.content.Context
import com.sabres.DeleteCallback
import com.sabres.FindCallback
import com.sabres.SabresException
import com.sabres.SabresObject
import com.solvovan.mifm.data.db.DbNewsTab
import com.solvovan.mifm.data.models.jsondata.HeadLineListResult
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.network.api.NewsApi
import com.solvovan.mifm.util.JsonHelper
import rx.Observable

/**
 * 新闻 tab 列表：网络（NewsApi）、数据库（DbNewsTab）、assets 文件
 */
class NewsTabRepository(private val service: NewsApi) : NewsApi {
    override fun getTabs(): Observable<TabList> = service.getTabs()

    override fun getHeadlineList(tabId: String): Observable<HeadLineListResult> = service.getHeadlineList(tabId)

    fun loadTabListFromDb(): Observable<TabList> = Observable.create { subscriber ->
        DbNewsTab.query.findInBackground(object : FindCallback<DbNewsTab> {
            override fun done(objects: List<DbNewsTab>?, e: SabresException?) {
                subscriber.onNext(objects?.firstOrNull()?.let {
                    JsonHelper.getInstance().fromGson<TabList>(it.tabList, TabList::class.java)
                } ?: TabList())
                subscriber.onCompleted()
            }
        })
    }

    fun loadTabListFromFile(fileName: String, context: Context): Observable<TabList> = Observable.fromCallable {
        val text = context.assets.open(fileName).use { String(it.readBytes(), Charsets.UTF_8) }
        JsonHelper.getInstance().fromGson<TabList>(text, TabList::class.java)
    }

    fun updateDbTabList(tabList: TabList?) {
        DbNewsTab.query.findInBackground(object : FindCallback<DbNewsTab> {
            override fun done(objects: List<DbNewsTab>?, e: SabresException?) {
                if (e == null) {
                    SabresObject.deleteAllInBackground(objects, object : DeleteCallback {
                        override fun done(e: SabresException?) {
                            DbNewsTab.saveTabList(JsonHelper.getInstance().toGson(tabList))
                        }
                    })
                }
            }
        })
    }

    fun getObservableTabList(tabList: TabList?): Observable<TabList> = Observable.just(tabList ?: TabList())
}

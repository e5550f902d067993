package com.solvovan.mifm.data.repositories

import android.content.Context
import com.google.gson.Gson
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.plugins.PluginResult
import com.solvovan.mifm.network.api.MainApi
import rx.Observable

/**
 * App-level server calls (categories, plugins) and the home top tabs' local copies: the last server answer (kept in
 * the app's preferences) and the default file of the assets.
 */
class MainRepository(private val api: MainApi, private val context: Context) {

    private val prefs get() = context.getSharedPreferences("main_repository", Context.MODE_PRIVATE)

    fun getTabs(show: String): Observable<TabList> = api.getTabs(show)

    fun getPluginInfo(versionCode: Long): Observable<PluginResult> = api.getPluginInfo(versionCode)

    fun getPluginInfoTestData(): Observable<PluginResult> = api.getPluginInfoTestData()

    fun getObservableTabList(list: TabList?): Observable<TabList> = Observable.just(list ?: TabList())

    fun updateDbTabList(list: TabList?) {
        prefs.edit().putString(TOP_TABS, Gson().toJson(list)).apply()
    }

    fun loadTabListFromDb(): Observable<TabList> = Observable.fromCallable {
        prefs.getString(TOP_TABS, null)?.let { Gson().fromJson(it, TabList::class.java) } ?: TabList()
    }

    fun loadTabListFromFile(filename: String, context: Context): Observable<TabList> = Observable.fromCallable {
        context.assets.open(filename).reader().use { Gson().fromJson(it, TabList::class.java) }
    }

    companion object {
        private const val TOP_TABS = "top_tabs"
    }
}

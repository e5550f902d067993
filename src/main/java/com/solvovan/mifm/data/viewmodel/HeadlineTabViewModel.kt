/*
 * Supplies headline tabs: observeUpdate starts a load and returns a BehaviorSubject that emits the
 * tab count each time tabs is replaced. The load asks repository.getTabs() first, falls back to
 * the database when that result is empty or fails, and then to the DEFAULT_TAB_DATA file through
 * context. getItem and count read the shared tabs list, and getItem starts a load while it is
 * still empty. Every load is added to one CompositeSubscription; once release unsubscribes it,
 * triggerLoad returns without loading.
 */
package com.solvovan.mifm.data.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.Tabs
import com.solvovan.mifm.data.models.TabItemModel
import com.solvovan.mifm.data.repositories.NewsTabRepository
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.viewmodel.BaseViewModel
import log.util.Logger
import rx.Observable
import rx.Subscriber
import rx.functions.Action1
import rx.lang.kotlin.BehaviorSubject
import rx.lang.kotlin.addTo
import rx.subscriptions.CompositeSubscription

class HeadlineTabViewModel(context: Context): BaseViewModel(context), KodeinInjected {

    val context = context

    private val repository: NewsTabRepository by instance()

    val count: Int
        get() {
            return tabs.size
        }

    /**
     * Builds a new TabItemModel copied from the tab at position; while tabs is empty it starts a
     * load and returns null, and the caller learns of the data through observeUpdate.
     */
    fun getItem(position: Int): TabItemModel? {
        if (tabs.isEmpty()) {
            this.triggerLoad()
            return null
        }

        val item = TabItemModel()

        item.id = tabs[position].id
        item.name = tabs[position].name
        item.icon = tabs[position].icon
        item.cover = tabs[position].cover

        return item
    }

    var tabs: List<Tabs> = emptyList()

    companion object {
        const val DEFAULT_TAB_DATA = "headline_tabs.json"
    }

    override fun release() {
        subscription.unsubscribe()
    }

    var subscription = CompositeSubscription()

    private fun triggerLoad() {
        // After release the composite stays unsubscribed, so this view model never loads again.
        if (subscription.isUnsubscribed()) {
            return
        }

        // A single true emission starts the chain, so repository.getTabs() runs only once the
        // chain is subscribed.
        val observable = Observable.create(EmitTrueOnSubscribe)
                // 加载tab list
                .flatMap { repository.getTabs() }
                .compose(RxSchedulers.get())
                // 出错时返回空的tab list
                .onErrorResumeNext { repository.getObservableTabList(TabList()) }
                // 从数据库加载tab list
                .flatMap { obj: Any? ->
                    val tabList = obj as TabList?
                    if (tabList?.data.isNullOrEmpty()) {
                        // Null or empty data, including the empty TabList put in place after an
                        // error, falls back to the database.
                        repository.loadTabListFromDb()
                    } else {
                        // A non-empty list is written back with updateDbTabList and then passed on
                        // unchanged.
                        repository.updateDbTabList(tabList)
                        repository.getObservableTabList(tabList)
                    }}
                .compose(RxSchedulers.get())
                // 出错时返回空的tab list
                .onErrorResumeNext { repository.getObservableTabList(TabList()) }
                // 从本地缓存文件加载tab list
                .flatMap { obj: Any? ->
                    val tabList = obj as TabList?
                    if (tabList?.data.isNullOrEmpty()) {
                        // Still empty after the database step, so the file is read; an error here
                        // has no fallback and reaches ErrorLogAction.
                        repository.loadTabListFromFile(DEFAULT_TAB_DATA, context)
                    } else {
                        repository.getObservableTabList(tabList)
                    }}
                .compose(RxSchedulers.get())
                // 设置tabs变量
                .subscribe(Action1<Any> { obj ->
                    val tabList = obj as TabList?
                    if (tabList?.data != null) {
                        // Any non-null data replaces tabs, even an empty list, which emits 0.
                        tabs = tabList.data
                        subject.onNext(tabList.data.size)
                    }
                }, ErrorLogAction)

        observable.addTo(subscription)
    }

    private object EmitTrueOnSubscribe: Observable.OnSubscribe<Boolean> {
        override fun call(subscriber: Subscriber<in Boolean>) {
            subscriber.onNext(true)
            subscriber.onCompleted()
        }
    }

    /**
     * Logs an error that reaches the subscriber; tabs and subject stay unchanged in that case.
     */
    private object ErrorLogAction: Action1<Throwable> {

        override fun call(err: Throwable) {
            Logger.error("ERROR: " + err)
        }
    }

    /**
     * Replays the latest count to each new observer, so a late subscriber still sees the size from
     * an earlier load.
     */
    var subject = BehaviorSubject<Int>()

    fun observeUpdate(): Observable<Int> {
        // Each call starts another load in the same composite.
        this.triggerLoad()
        return subject
    }
}

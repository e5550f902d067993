package com.solvovan.mifm.ui.adapter.headline

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.CardClickEvent
import com.solvovan.mifm.events.NewsAudioClickEvent
import rx.Subscriber
import rx.subscriptions.Subscriptions

/**
 * 某个新闻 tab 有内容后，把它的卡片点击（头图 / 新闻条目，CardClickEvent）转为 NewsAudioClickEvent（tab id，列表位置）
 */
class TabIdSubscriber(private val tabId: String) : Subscriber<List<PassageItem>>() {
    init {
        add(Subscriptions.create { RxBus.get().unregister(this) })
    }

    override fun onNext(list: List<PassageItem>) {
        RxBus.get().register(this)
    }

    @Subscribe
    fun onCardClick(event: CardClickEvent) {
        if (event.id == tabId) RxBus.get().post(NewsAudioClickEvent(tabId, event.category))
    }

    override fun onCompleted() = unsubscribe()

    override fun onError(e: Throwable) = unsubscribe()
}

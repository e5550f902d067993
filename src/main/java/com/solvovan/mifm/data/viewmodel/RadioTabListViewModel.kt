/*
 * Loads the radio header tabs through RadioTabRepository and serves them to a tab list by position
 * and count. triggerLoad builds one Rx chain: emit once, fetch the header tabs, replace an error
 * with a freshly built TabList, fall back to the bundled file when no data arrives, then store the
 * tabs and push their count into a BehaviorSubject. Callers subscribe through observeUpdate, which
 * also starts a load, and getItem starts another load while no tabs are held. After release, no
 * further loads are started.
 */
package com.solvovan.mifm.data.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.Tabs
import com.solvovan.mifm.viewmodel.BaseViewModel
import com.solvovan.mifm.data.models.TabItemModel
import com.solvovan.mifm.data.repositories.RadioTabRepository
import com.solvovan.mifm.schedule.RxSchedulers
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

@Suppress("CheckResult")
class RadioTabListViewModel(val context: Context) : BaseViewModel(context), KodeinInjected {

  companion object {
    var DEFAULT_RADIO_TAB_DATA: String = "radio_top_tabs.json"
      private set
  }

  private val radioRepository: RadioTabRepository by instance()
  var tabs: List<Tabs> = listOf()
  var subscription = CompositeSubscription()
  var subject: BehaviorSubject<Int> = BehaviorSubject.create<Int>()

  /**
   * Returns null and starts another load while tabs is empty, so repeated calls can start several
   * loads. Position must be below getCount().
   */
  fun getItem(position: Int): TabItemModel? {
    return if (tabs.isEmpty()) {
      triggerLoad()
      null
    } else {
      TabItemModel().apply {
        id = tabs[position].id
        name = tabs[position].name
        icon = tabs[position].icon
        alias = tabs[position].alias
      }
    }
  }

  fun getCount(): Int {
    return tabs.size
  }

  /**
   * The BehaviorSubject replays the latest count, so an observer that subscribes after loading
   * still gets the current size.
   */
  fun observeUpdate(): Observable<Int> {
    triggerLoad()
    return subject
  }

  /**
   * Loads the header tabs; when no tab data arrives, the bundled tab file is used instead.
   */
  private fun triggerLoad() {
    // Once release has unsubscribed the composite, this check stops any new load from being added.
    if (!subscription.isUnsubscribed) {
      subscription.add(
          Observable.create(EmitTrueOnSubscribe)
              .flatMap { radioRepository.getHeaderTabs() }
              .observeOn(RxSchedulers.observeScheduler())
              .onErrorResumeNext { radioRepository.getObservableTabList(TabList()) }
              .flatMap {
                // Only a non-null list with non-empty data is kept; a null list, null data or an
                // empty list uses the bundled file.
                if (!it?.data.isNullOrEmpty()) {
                  radioRepository.getObservableTabList(it)
                } else {
                  radioRepository.loadTabListFromFile(DEFAULT_RADIO_TAB_DATA, context)
                }
              }
              .observeOn(RxSchedulers.observeScheduler())
              .subscribe(
                  { list ->
                    list?.data?.let {
                      // A result whose list or data is null is skipped, so tabs keeps its previous
                      // value and no count is emitted.
                      tabs = it
                      subject.onNext(it.size)
                    }
                  },
                  LogErrorOnCall
              ))
    }
  }

  /**
   * Cancels pending loads and permanently disables triggerLoad for this instance.
   */
  override fun release() {
    subscription.unsubscribe()
  }
}

/*
 * Supplies tab entries to a tab UI through a fallback chain: the repository's top tabs, then the
 * database copy, then a JSON file. Each load stores the result in tabs and emits its size on
 * subject, and getCount and getItem read tabs. After release unsubscribes the shared subscription,
 * no further load starts.
 */
package com.solvovan.mifm.data.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.Tabs
import com.solvovan.mifm.data.models.TabItemModel
import com.solvovan.mifm.data.repositories.MainRepository
import com.solvovan.mifm.schedule.RxSchedulers
import rx.Observable
import rx.lang.kotlin.addTo
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

class TabListViewModel(val context: Context) : BaseViewModel(context), KodeinInjected {

	private val mainRepository: MainRepository by instance()

	var subscription: CompositeSubscription = CompositeSubscription()

	/**
	 * As a BehaviorSubject, it first gives each observer from observeUpdate the latest tab count.
	 */
	var subject: BehaviorSubject<Int> = BehaviorSubject.create()


	var tabs: List<Tabs> = emptyList()

	/**
	 * After this, the isUnsubscribed guard in triggerLoad skips every later load.
	 */
	override fun release() {
		subscription.unsubscribe()
	}

	/**
	 * position must lie in 0 until getCount(), or the list access throws; while tabs is empty this
	 * starts a load and returns null.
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

	fun getCount(): Int = tabs.size

	fun observeUpdate(): Observable<Int> {
		triggerLoad()
		return subject
	}


	private fun triggerLoad() {
		if (!subscription.isUnsubscribed) {

			// Any failure becomes an empty TabList, which get turns into a database read and
			// getDefault into a file read, so a failed fetch with an empty database yields the
			// file's tabs.
			val filename = DEFAULT_TAB_DATA
			//create an observable that emits true once and completes
			Observable.create<Boolean> { subscriber ->
						subscriber.onNext(true)
						subscriber.onCompleted()
					}
					// fetch the top tabs
					.flatMap { mainRepository.getTabs("top") }
					.observeOn(RxSchedulers.mainThread())
					// upon error emit empty TabList object
					.onErrorResumeNext { mainRepository.getObservableTabList(TabList()) }
					.flatMap { list -> get(list) }
					.observeOn(RxSchedulers.mainThread())
					.onErrorResumeNext { mainRepository.getObservableTabList(TabList()) }
					.flatMap { list -> getDefault(list, filename) }
					.observeOn(RxSchedulers.mainThread())
					.subscribe(
							{ list ->
								if (list?.data != null) {
									tabs = list.data
									this.subject.onNext(list.data.size)
								}
							},
							{ error ->
								logError(error)
							}
					)
					.addTo(subscription)
		}
	}

	/**
	 * Non-empty data is saved to the database and passed on; otherwise the stored list is loaded
	 * instead.
	 */
	private fun get(list: TabList?) = if (!list?.data.isNullOrEmpty()) {
		mainRepository.updateDbTabList(list)
		mainRepository.getObservableTabList(list)
	} else {
		mainRepository.loadTabListFromDb()
	}

	private fun getDefault(list: TabList?, filename: String) = if (!list?.data.isNullOrEmpty()) {
		mainRepository.getObservableTabList(list)
	} else {
		mainRepository.loadTabListFromFile(filename, context)
	}


	companion object {

		//default tab data file
		val DEFAULT_TAB_DATA = "top_tabs.json"
	}
}

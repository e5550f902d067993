package com.solvovan.mifm.schedule

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The app's scheduler helper (also called as rx.RxSchedulers and rx.SchedulerProvider):
 * transformers that subscribe on the io pool and deliver on the main thread, and the main-thread scheduler.
 */
object RxSchedulers {

    /** Work on the io pool, results on the main thread. */
    @JvmStatic
    fun <T> ioToMain(): Observable.Transformer<T, T> =
            Observable.Transformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    @JvmStatic
    fun <T> io(): Observable.Transformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> ioMain(): Observable.Transformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> applySchedulers(): Observable.Transformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> asyncSchedulers(): Observable.Transformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> scheduler(): Observable.Transformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> get(): Observable.Transformer<T, T> = ioToMain()

    @JvmStatic
    fun main(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun mainThread(): Scheduler = main()

    @JvmStatic
    fun observeScheduler(): Scheduler = main()
}

/*
 * Base view model that fills its Kodein injector from the application context during construction,
 * so subclasses can use lazy instance() properties straight away.
 */
package com.solvovan.mifm.viewmodel

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein

abstract class BaseViewModel(context: Context) : LifecycleObserver, KodeinInjected {
    /**
     * 构造时即完成inject，所以子类不需要再调用injector.inject(())方法
     */
    override val injector = KodeinInjector()

    init {
        injector.inject(context.appKodein())
    }

    open fun release() {}

}

/*
 * Provides a Kodein module that installs LeakCanary for the injected Application and shares the
 * resulting RefWatcher.
 */
package com.solvovan.mifm.di

import android.app.Application
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.eagerSingleton
import com.github.salomonbrys.kodein.instance
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher

val tuningModule = Kodein.Module {

    // Eager, so LeakCanary installs when the container is built, not on first lookup; an
    // Application binding must already exist there.
    bind<RefWatcher>() with eagerSingleton { LeakCanary.install(instance<Application>()) }
}

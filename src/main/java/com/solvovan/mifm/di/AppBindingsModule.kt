/*
 * Registers one Kodein singleton binding for each of eight manager and helper types, each built by
 * a factory that receives the same "appContext" string. Kodein creates each instance on its first
 * retrieval and reuses it afterwards.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.*
import com.solvovan.mifm.PlaySwitchPrefs
import com.solvovan.mifm.account.SystemAccountHelper
import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.cache.AudioCacheManager
import com.solvovan.mifm.cpplugin.PluginManager
import com.solvovan.mifm.manager.OrientationManager
import com.solvovan.mifm.player.VideoProxySource
import com.solvovan.mifm.push.MiPushManager

/**
 * Typed as an extension on Kodein.Builder, so it only takes effect when applied inside a Kodein
 * container's builder. Kodein rejects binding a type twice in one container unless overriding is
 * allowed.
 */
val AppBindingsModule: Kodein.Builder.() -> Unit = {
    bind<OrientationManager>() with singleton(OrientationManagerFactory("appContext"))

    bind<PlaySwitchPrefs>() with singleton(SpManagerFactory("appContext"))

    bind<UserAccountManager>() with singleton(UserAccountManagerFactory("appContext"))

    // cp plugin
    bind<PluginManager>() with singleton(PluginManagerFactory("appContext"))

    // ====Audio cache=================================
    bind<AudioCacheManager>() with singleton(AudioCacheManagerFactory("appContext"))

    // ===video source proxy=====
    bind<VideoProxySource>() with singleton(VideoProxySourceFactory("appContext"))

    //===mi push manager=====
    bind<MiPushManager>() with singleton(MiPushManagerFactory("appContext"))

    //=====SystemAccountHelper=====
    bind<SystemAccountHelper>() with singleton(SystemAccountHelperFactory("appContext"))
}

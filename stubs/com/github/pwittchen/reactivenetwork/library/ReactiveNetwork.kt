/*
 * Stand-in for ReactiveNetwork 0.x (com.github.pwittchen:reactivenetwork, not served on Maven Central):
 * ReactiveNetwork.observeNetworkConnectivity(context), an RxJava 1 Observable of the active network's Connectivity:
 * the current one on subscribe, then each change announced by the CONNECTIVITY_ACTION broadcast (receiver
 * unregistered on unsubscribe), repeats dropped.
 */
package com.github.pwittchen.reactivenetwork.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import rx.Emitter
import rx.Observable

object ReactiveNetwork {

    @JvmStatic
    fun observeNetworkConnectivity(context: Context): Observable<Connectivity> {
        val appContext = context.applicationContext ?: context
        return Observable.create<Connectivity>({ emitter ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    emitter.onNext(Connectivity.create(appContext))
                }
            }
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            if (Build.VERSION.SDK_INT >= 33) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                appContext.registerReceiver(receiver, filter)
            }
            emitter.setCancellation {
                try {
                    appContext.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    // already unregistered
                }
            }
            emitter.onNext(Connectivity.create(appContext))
        }, Emitter.BackpressureMode.LATEST).distinctUntilChanged()
    }
}

/*
 * Caches the latest connectivity state and type in companion fields, updated by a reactive network
 * subscription that init starts, which also reposts each change as a NetworkChangeEvent on the
 * event bus. isNetworkAvailable and isNetworkUnConnected read only the cached fields. The Wifi and
 * mobile checks combine the cached type with a live NetworkUtils query.
 */
package com.solvovan.mifm

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import log.util.Logger
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork
import com.solvovan.mifm.events.NetworkChangeEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.util.app.EventBusUtils
import com.solvovan.mifm.util.NetworkUtils
import rx.Subscription

class NetworkManager {
    companion object {
        /**
         * The defaults assume a connected Wifi network until the first connectivity update
         * arrives.
         */
        var networkStatus: NetworkInfo.State = NetworkInfo.State.CONNECTED
        var networkType = ConnectivityManager.TYPE_WIFI
        var mSubscription: Subscription? = null

        fun init(context: Context) {
            // Any earlier subscription is cancelled, so repeated init calls keep only one
            // listener.
            mSubscription?.unsubscribe()
            mSubscription = ReactiveNetwork.observeNetworkConnectivity(context.applicationContext)
                    .compose(RxSchedulers.scheduler())
                    .subscribe { connectivity ->
                        Logger.log("网络状态发生变化........." + connectivity.state + "   " + connectivity.type)
                        // The event is posted before the fields are updated, so a handler that
                        // runs during the post may still read the previous state.
                        EventBusUtils.postEvent(NetworkChangeEvent(connectivity.state == NetworkInfo.State.CONNECTED, connectivity.type == ConnectivityManager.TYPE_WIFI))
                        networkStatus = connectivity.state
                        networkType = connectivity.type
                    }
        }

        fun isNetworkUnConnected(): Boolean {
            // The type must also be -1, so a disconnected state that still has a known type does
            // not count as unconnected.
            return networkStatus == NetworkInfo.State.DISCONNECTED && networkType == -1
        }

        fun isNetworkAvailable(): Boolean = networkStatus == NetworkInfo.State.CONNECTED

        fun isNetworkUnavailable(): Boolean = !isNetworkAvailable()

        fun isNetworkConnected(context: Context): Boolean {
            return NetworkUtils.isNetworkConnected(context)
        }

        fun isUseWifiConnected(context: Context): Boolean {
            return networkType == ConnectivityManager.TYPE_WIFI && isNetworkConnected(context)
        }

        fun unsubscribe() {
            mSubscription?.unsubscribe()
        }

        fun isUseMobileNetConnected(context: Context): Boolean {
            return networkType == ConnectivityManager.TYPE_MOBILE && isNetworkConnected(context)

        }
    }
}

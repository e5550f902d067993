/*
 * Stand-in for ReactiveNetwork 0.x (com.github.pwittchen:reactivenetwork, not served on Maven Central):
 * Connectivity, the state and type (ConnectivityManager.TYPE_*, -1 for none) of the active network.
 */
package com.github.pwittchen.reactivenetwork.library

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

data class Connectivity(val state: NetworkInfo.State = NetworkInfo.State.DISCONNECTED,
                        val type: Int = UNKNOWN_TYPE,
                        val name: String = "NONE") {
    companion object {
        const val UNKNOWN_TYPE = -1

        /** The Connectivity of the active network of context, or DISCONNECTED / UNKNOWN_TYPE when there is none. */
        @JvmStatic
        fun create(context: Context): Connectivity {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = manager?.activeNetworkInfo ?: return Connectivity()
            return Connectivity(info.state, info.type, info.typeName.orEmpty())
        }
    }
}

/*
 * Gates work on an audio entry. When subscribed, it passes the entry through as a single item only
 * if it has a non-empty passage id, the network is connected and storage has enough space.
 */
package com.solvovan.mifm.cache

import android.content.Context
import android.text.TextUtils
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.download.NetworkException
import com.solvovan.mifm.download.ParamsException
import com.solvovan.mifm.download.StorageSpaceException
import rx.Observable
import rx.Subscriber

internal class CacheValidator(val info: AudioInfo?, val context: Context) : Observable.OnSubscribe<AudioInfo> {
    override fun call(subscriber: Subscriber<in AudioInfo>) {
        checkStatus(subscriber)
    }

    /**
     * The checks run in a fixed order: parameters, then network, then storage. The first one that
     * fails throws ParamsException, NetworkException or StorageSpaceException, and nothing is
     * emitted. A null info or an empty id fails before the network is queried.
     */
    fun checkStatus(subscriber: Subscriber<in AudioInfo>) {
        if (info != null && !TextUtils.isEmpty(info.passageItem.id)) {
            if (NetworkManager.isNetworkConnected(context.applicationContext)) {
                context.applicationContext
                if (AudioCacheManager.StorageUtils.hasEnoughSpace()) {
                    subscriber.onNext(info)
                    subscriber.onCompleted()
                } else {
                    throw StorageSpaceException()
                }
            } else {
                throw NetworkException()
            }
        } else {
            throw ParamsException()
        }
    }
}

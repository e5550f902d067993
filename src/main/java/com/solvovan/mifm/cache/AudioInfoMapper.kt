/*
 * Maps a passage item to a one-item stream that emits the stored audio info and then completes.
 * The item passed in is never read, so every call yields the same info given to the constructor.
 */
package com.solvovan.mifm.cache

import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

internal class AudioInfoMapper(val info: AudioInfo) : Func1<PassageItem, Observable<AudioInfo>> {
    override fun call(item: PassageItem) = toAudioObservable(item)

    /**
     * Each subscriber gets onNext with info and then onCompleted. There is no error path.
     */
    fun toAudioObservable(item: PassageItem): Observable<AudioInfo> {
        return Observable.create(object : Observable.OnSubscribe<AudioInfo> {
            override fun call(subscriber: Subscriber<in AudioInfo>) {
                emit(subscriber)
            }

            fun emit(subscriber: Subscriber<in AudioInfo>) {
                subscriber.onNext(info)
                subscriber.onCompleted()
            }
        })
    }
}

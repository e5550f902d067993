/*
 * Wraps UserRepository account calls in RxJava Observables. Each method calls the repository when
 * subscribed, emits one value and completes, or forwards any Throwable to onError. Core info and
 * avatar upload emit the repository's own result. The profile update emits true once the
 * repository call returns without throwing. The repository comes from the injector through the
 * nested type token.
 */
package com.solvovan.mifm.viewmodel

import android.content.Context
import android.graphics.Bitmap

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.UserRepository
import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo
import com.xiaomi.accountsdk.account.data.XiaomiUserProfile

import rx.Observable
import rx.Subscriber

class UserViewModel(val context: Context) : BaseViewModel(context) {

    private val repository: UserRepository by injector.typed.instance(UserViewModel.UserRepositoryToken(), null)

    fun getXiaomiCoreUserInfo(): Observable<XiaomiUserCoreInfo> {
        // Nothing runs until subscription, and each new subscription calls the repository again.
        return Observable.create(Observable.OnSubscribe { s: Subscriber<in XiaomiUserCoreInfo> ->
            try {
                s.onNext(repository.getXiaomiCoreUserInfo(context))
                s.onCompleted()
            } catch (ex: Throwable) {
                s.onError(ex)
            }
        })
    }

    fun updateUserInfo(profile: XiaomiUserProfile): Observable<Boolean> {
        return Observable.create(Observable.OnSubscribe { s: Subscriber<in Boolean> ->
            try {
                repository.updateXiaomiUserInfo(context, profile)
                // True is emitted only after updateXiaomiUserInfo returns. A failure never yields
                // false and goes to onError instead.
                s.onNext(true)
                s.onCompleted()
            } catch (ex: Throwable) {
                s.onError(ex)
            }
        })
    }

    fun updateUserAvatar(bitmap: Bitmap): Observable<String> {
        return Observable.create(Observable.OnSubscribe { s: Subscriber<in String> ->
            try {
                s.onNext(repository.updateXiaomiUserAvatar(context, bitmap))
                s.onCompleted()
            } catch (ex: Throwable) {
                s.onError(ex)
            }
        })
    }

    // Type token used to resolve the repository from the injector
    class UserRepositoryToken : TypeReference<UserRepository>()

}

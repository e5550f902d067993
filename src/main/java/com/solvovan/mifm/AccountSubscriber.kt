/*
 * An RxJava OnSubscribe that, for each subscription, starts a session sync when account info
 * exists and registers an account-update listener, detaching that listener on unsubscribe.
 */
package com.solvovan.mifm

import com.solvovan.mifm.account.UserAccountManager
import com.solvovan.mifm.network.device.SessionSync
import rx.Observable
import rx.Subscriber
import rx.subscriptions.Subscriptions

class AccountSubscriber<T>(private val userAccountManager: UserAccountManager) : Observable.OnSubscribe<Boolean> {

    override fun call(subscriber: Subscriber<in Boolean>) {
        subscribeAccount(subscriber)
    }

    fun subscribeAccount(subscriber: Subscriber<in Boolean>) {
        // trigger a session sync
        if (userAccountManager.getAccountInfo() != null) {
            // The null check and both !! reads call getAccountInfo() separately, so they assume it
            // returns the same non-null value each time.
            SessionSync.sync(userAccountManager.getAccountInfo()!!.userId, userAccountManager.getAccountInfo()!!.accessToken)
        }
        // listen for account updates
        val listener = SubscribeAccountListener()
        userAccountManager.addOnAccountUpdatedListener(listener)
        // This ties listener removal to unsubscription; otherwise the manager would keep holding
        // the listener.
        subscriber.add(Subscriptions.create { userAccountManager.removeOnAccountUpdatedListener(listener) })
    }
}

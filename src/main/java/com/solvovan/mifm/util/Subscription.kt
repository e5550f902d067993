/*
 * Adds this subscription to the composite and returns it, allowing chained calls.
 */
package com.solvovan.mifm.util

import rx.Subscription
import rx.subscriptions.CompositeSubscription

fun Subscription.addTo(compositeSubscription : CompositeSubscription) :Subscription{
    compositeSubscription.add(this)
    return this
}

package com.solvovan.mifm.util

import com.solvovan.mifm.util.Subscription
import rx.subscriptions.CompositeSubscription

fun Subscription.addTo(compositeSubscription : CompositeSubscription) :Subscription{
    compositeSubscription.add(this)
    return this
}

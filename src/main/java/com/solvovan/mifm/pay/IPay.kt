package com.solvovan.mifm.pay

import rx.Observable

/**
 * 支付类需要实现 pay 方法
 */
interface IPay<T> {
    /**
     * The payment runs when the returned Observable is subscribed. It emits one result and then
     * completes.
     */
    fun pay() : Observable<T>
}

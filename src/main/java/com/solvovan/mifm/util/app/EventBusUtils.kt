/*
 * Posts any object as an event on the shared RxBus instance.
 */
package com.solvovan.mifm.util.app

import com.hwangjr.rxbus.RxBus

object EventBusUtils {
fun postEvent(event: Any) {
    RxBus.get().post(event)
}
}

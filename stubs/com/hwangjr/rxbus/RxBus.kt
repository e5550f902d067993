/*
 * Stand-in for RxBus 1.x (com.hwangjr.rxbus:rxbus, not served on Maven Central): RxBus.get() gives the one Bus;
 * register(o) finds o's @Subscribe methods (one parameter, own class and superclasses), post(event) hands the event,
 * on the Android main thread (posted to the main looper, as RxBus' default EventThread.MAIN_THREAD does), to every
 * registered method whose parameter type accepts it; unregister(o) stops that (also for events already posted).
 */
package com.hwangjr.rxbus

import android.os.Handler
import android.os.Looper
import com.hwangjr.rxbus.annotation.Subscribe
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

object RxBus {
    private val bus = Bus()

    @JvmStatic
    fun get(): Bus = bus
}

class Bus internal constructor() {
    private class Receiver(val target: Any, val method: Method) {
        @Volatile var active = true
    }

    private val receivers = CopyOnWriteArrayList<Receiver>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun register(target: Any) {
        if (receivers.any { it.target === target }) {
            return
        }
        subscribeMethods(target.javaClass).forEach { receivers.add(Receiver(target, it)) }
    }

    fun unregister(target: Any) {
        val gone = receivers.filter { it.target === target }
        gone.forEach { it.active = false }
        receivers.removeAll(gone)
    }

    fun post(event: Any) {
        val matching = receivers.filter { it.method.parameterTypes[0].isInstance(event) }
        if (matching.isEmpty()) {
            return
        }
        mainHandler.post {
            for (receiver in matching) {
                if (!receiver.active) continue
                try {
                    receiver.method.invoke(receiver.target, event)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        }
    }

    private fun subscribeMethods(type: Class<*>): List<Method> {
        val methods = ArrayList<Method>()
        val seen = HashSet<String>()
        var c: Class<*>? = type
        while (c != null && c != Any::class.java && !c.name.startsWith("android.") && !c.name.startsWith("java.")) {
            for (m in c.declaredMethods) {
                if (m.isAnnotationPresent(Subscribe::class.java) && m.parameterTypes.size == 1 && !m.isBridge
                        && seen.add(m.name + m.parameterTypes[0].name)) {
                    m.isAccessible = true
                    methods.add(m)
                }
            }
            c = c.superclass
        }
        return methods
    }
}

/*
 * Stand-in for RxBus 1.x (com.hwangjr.rxbus:rxbus, not served on Maven Central): the @Subscribe annotation that
 * marks a one-parameter method of a registered object as a receiver of the events of that parameter's type.
 */
package com.hwangjr.rxbus.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Subscribe

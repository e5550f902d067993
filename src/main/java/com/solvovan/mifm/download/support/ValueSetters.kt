/*
 * Stores a Long into a Size with negatives clamped to zero, so -5 stores 0 and 7 stores 7.
 */
package com.solvovan.mifm.download.support

fun Size.setValue(value: Long) { this.set(if (value < 0L) 0L else value) }

/*
 * Decides whether a view counts as visible inside a parent's vertical span and within the screen
 * horizontally. Part of the view's height, set by exportRate, may spill past the parent's top or
 * bottom. The View overload reads the parent's screen position and hands off to the Int overload.
 * Both overloads share one location buffer and a lazily cached screen size, so calls must not
 * overlap across threads.
 */
package com.solvovan.mifm.util

import android.view.View

private var screenWidth = -1
private var screenHeight = -1
private var exportRate = 1.0f

private val location = IntArray(2)

internal fun updateExportRate(rate: Float) {
    exportRate = rate
}

internal fun isRealInVisible(parent: View, view: View): Boolean {
    parent.getLocationOnScreen(location)
    val pLeft = location[0]
    val pTop = location[1]
    val pHeight = parent.height
    val pWidth = parent.width
    return isRealInVisible(pTop, pHeight, view)
}

internal fun isRealInVisible(parentTop: Int, parentHeight: Int, view: View): Boolean {
    // Screen size is read once, on the first call, and reused by every later call.
    if (screenHeight == -1) {
        val resources = view.context.resources
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = view.context.resources.displayMetrics.heightPixels
    }
    view.getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val height = view.height
    val width = view.width

    // With exportRate 0.8 and a height of 100, up to 20 px may lie beyond the parent's top or
    // bottom edge.
    val targetInvisiblePixel = (1 - exportRate) * height
    val topCondition = top >= (parentTop - targetInvisiblePixel)
    val bottomCondition = top + height <= (parentTop + parentHeight + targetInvisiblePixel)
    val rightCondition = left + width <= screenWidth
    val leftCondition = left >= 0
    return topCondition && bottomCondition && rightCondition && leftCondition
}

/*
 * View extensions. Two helpers run a block once on the next pre-draw or global layout, removing
 * their own listener first. One checks for an opaque background. Two overloads test whether a
 * point relative to the receiver lands inside another view's on-screen bounds. A property reports
 * GONE visibility.
 */
package com.solvovan.mifm.view

import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

/**
 * If the observer is not alive, nothing is registered and f never runs.
 */
fun <T : View> T.deferOnPreDraw(f: T.() -> Unit) {
    val viewTreeObserver = viewTreeObserver
    //ViewTreeObserver是一个视图树观察者，可以注册监听视图树上的全局改变的事件，例如布局文件加载完毕、View的显现和隐藏等变化时，所发出的事件通知。
    if (viewTreeObserver.isAlive) {
        this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (this@deferOnPreDraw.viewTreeObserver.isAlive) {
                    this@deferOnPreDraw.viewTreeObserver.removeOnPreDrawListener(this)
                }
                f()
                // Returning false cancels this draw pass, so the next frame is drawn with f's
                // changes applied.
                return false
            }
        })
    }
}

fun <T : View> T.deferOnGlobalLayout(f: T.() -> Unit) {
    val viewTreeObserver = viewTreeObserver
    if (viewTreeObserver.isAlive) {
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (this@deferOnGlobalLayout.viewTreeObserver.isAlive) {
                    // Below JELLY_BEAN the listener is never removed, so f runs on every layout
                    // pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        this@deferOnGlobalLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }

                f()
            }
        })
    }
}

//@return true：背景存在且不透明 ； false：无背景或背景非不透明
fun View.hasOpaqueBackground(): Boolean = background?.opacity == PixelFormat.OPAQUE

/**
 * toInt truncates toward zero, so 9.9 becomes 9.
 */
fun View.isViewHit(view: View?, x: Float, y: Float): Boolean {
    return isViewHit(view, x.toInt(), y.toInt())
}

fun View.isViewHit(view: View?, x: Int, y: Int): Boolean {
    view?.let { v ->
        val activityLocation = IntArray(2)
        v.getLocationOnScreen(activityLocation)

        val listViewLocation = IntArray(2)
        this.getLocationOnScreen(listViewLocation)

        // The receiver's screen origin plus the local point gives screen coordinates. For an
        // origin of (100,200) and a point of (10,5) this yields (110,205). Bounds are half-open:
        // with v at x 100 and width 50, x 150 misses.
        val tapLocationX = listViewLocation[0] + x
        val tapLocationY = listViewLocation[1] + y
        return tapLocationX >= activityLocation[0] && tapLocationX < activityLocation[0] + v.width
                && tapLocationY >= activityLocation[1] && tapLocationY < activityLocation[1] + v.height
    }
    // A null view is never hit.
    return false
}

val View.isGone: Boolean
    get() = visibility == View.GONE

package com.solvovan.mifm.ui

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores a second click within [MIN_INTERVAL] ms.
 */
abstract class OnClickFastListener : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now
            onFastClick(v)
        }
    }

    abstract fun onFastClick(v: View?)

    companion object {
        const val MIN_INTERVAL = 500L
    }
}

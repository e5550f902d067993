/*
 * Shows or hides an activity's on-screen keyboard, posting each request to a Handler so it runs
 * after work already queued.
 */
package com.solvovan.mifm.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.inputmethod.InputMethodManager

object SoftInputUtils {

    fun showSoftInput(activity : Activity) {
        // Handler() binds to the calling thread's Looper, so callers must be on a Looper thread.
        Handler().post {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
        }
    }

    fun hideSoftInput(activity: Activity) {
        Handler().post {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The decor view's token covers the whole window, whichever view holds focus.
            manager.hideSoftInputFromWindow( activity.window.decorView.windowToken, 0)
        }
    }
}

/*
 * Counts activity starts and stops in shared companion fields to tell when the app as a whole
 * moves between foreground and background. A start that leaves more starts than stops while
 * flagged background switches to foreground. A stop that brings stops level with starts switches
 * to background and flushes buffered log output. The other callbacks only log.
 */
package com.solvovan.mifm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import log.util.Logger

// Tracks started/stopped activities to detect when the app moves between foreground and background
class FmLifecycleHandler() : Application.ActivityLifecycleCallbacks {

    /**
     * The counters only grow and are never reset, so only their difference matters; isBackGround
     * starts true so that the first start reports foreground.
     */
    companion object {
        var startCount = 0
        var stopCount = 0
        var isBackGround = true
    }

    override fun onActivityPaused(activity: Activity?) {
        Logger.log("ActivityPaused : ${activity?.localClassName}")
    }

    override fun onActivityResumed(activity: Activity?) {
        Logger.log("ActivityResumed : ${activity?.localClassName}")
    }

    override fun onActivityStarted(activity: Activity?) {
        startCount++
        Logger.log("ActivityStarted : ${activity?.localClassName}, startCount=$startCount, stopCount=$stopCount")
        if (isBackGround && startCount > stopCount) {
            isBackGround = false
            foreground()
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {
        Logger.log("ActivityDestroyed : ${activity?.localClassName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        Logger.log("ActivitySaveInstanceState : ${activity?.localClassName}")
    }

    override fun onActivityStopped(activity: Activity?) {
        stopCount++
        Logger.log("ActivityStopped : ${activity?.localClassName}, startCount=$startCount, stopCount=$stopCount")
        // This branch does not check the flag. For example, A starts (1,0) and goes to foreground,
        // B starts (2,0) with no change, A stops (2,1) with no change, and B stops (2,2) and goes
        // to background.
        if (stopCount >= startCount) {
            isBackGround = true
            background()
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        Logger.log("ActivityCreated : ${activity?.localClassName}")
    }

    private fun foreground() {
        Logger.log("foreground")
    }

    private fun background() {
        Logger.log("background")
        com.tencent.mars.xlog.Log.appenderFlush(false)
    }
}

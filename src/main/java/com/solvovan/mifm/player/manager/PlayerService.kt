package com.solvovan.mifm.player.manager

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Keeps playback alive in the background (started by NotifyManager) and takes the notification's actions.
 */
class PlayerService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY

    override fun onBind(intent: Intent?): IBinder? = null
}

// The notification's actions (com.solvovan.mifm.notify.*); the radio timer's alarm goes to TimeReachReceiver
class NotifyActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val mm = MediaManager.getInstance()
        when (intent.action) {
            "com.solvovan.mifm.notify.speed" -> mm.speedNext()
            "com.solvovan.mifm.notify.last" -> mm.playLast()
            "com.solvovan.mifm.notify.pause" -> mm.notifyPause()
            "com.solvovan.mifm.notify.play" -> mm.start()
            "com.solvovan.mifm.notify.next" -> mm.playNext()
        }
    }
}

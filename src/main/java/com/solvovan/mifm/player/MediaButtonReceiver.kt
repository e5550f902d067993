package com.solvovan.mifm.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.solvovan.mifm.player.manager.MediaManager

// Headset / Bluetooth media buttons
class MediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (event.action != KeyEvent.ACTION_UP) return
        val mm = MediaManager.getInstance()
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_NEXT -> mm.playNext()
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> mm.playLast()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> mm.pause()
            KeyEvent.KEYCODE_MEDIA_PLAY -> mm.start()
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK -> if (mm.isPlaying()) mm.pause() else mm.start()
        }
    }
}

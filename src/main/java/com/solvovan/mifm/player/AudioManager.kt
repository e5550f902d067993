package com.solvovan.mifm.player

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

// The app's one media session (FmMediaSession), for the notification's MediaStyle
class AudioManager private constructor(private val context: Context) {
    fun getSessionToken(): MediaSessionCompat.Token = FmMediaSession.getSession(context).sessionToken

    companion object {
        private var instance: AudioManager? = null
        fun getInstance(ctx: Context) = instance ?: AudioManager(ctx.applicationContext).also { instance = it }
    }
}

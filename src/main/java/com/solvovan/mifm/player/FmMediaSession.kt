/*
 * Keeps one lazily created media session for the app and feeds it playback state and track
 * metadata. getSession, updatePlayState and updateMediaInfo each build the session on first use
 * through initSession. initSession also routes hardware media buttons to MediaButtonReceiver and
 * starts listening for Bluetooth connection changes. The Bluetooth listener pauses MediaManager's
 * player on disconnect and resumes it on reconnect, using the pauseByBluetooth flag so that only
 * its own pause is undone. release tears down the session and unregisters the listener, after
 * which the next update call rebuilds both.
 */
package com.solvovan.mifm.player

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.player.manager.MediaManager
import log.util.Logger

object FmMediaSession {
    /**
     * Null until initSession runs and null again after release, and every public entry point
     * checks it first.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Set only when the Bluetooth listener itself paused playback, so a reconnect never starts
     * audio that the user stopped by hand.
     */
    private var pauseByBluetooth = false
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A missing extra falls back to STATE_DISCONNECTED and is handled as a disconnect.
                val connectionState = it.getIntExtra(
                    BluetoothAdapter.EXTRA_CONNECTION_STATE,
                    BluetoothAdapter.STATE_DISCONNECTED
                )
                when (connectionState) {
                    BluetoothAdapter.STATE_DISCONNECTED -> {
                        // 蓝牙断连，如果当前播放则暂停播放
                        if (MediaManager.getInstance().isPlaying()) {
                            pauseByBluetooth = true
                            MediaManager.getInstance().pause()
                        }
                    }
                    BluetoothAdapter.STATE_CONNECTED -> {
                        // 蓝牙连接时，恢复播放
                        if (pauseByBluetooth) {
                            // Cleared before start so that a second connect event does not restart
                            // playback again.
                            pauseByBluetooth = false
                            MediaManager.getInstance().start()
                        }
                    }
                }
            }
        }
    }

    fun getSession(context: Context): MediaSessionCompat {
        if (mediaSession == null) {
            initSession(context)
        }
        // initSession assigns mediaSession on its normal path, and the non-null assertion relies
        // on that.
        return mediaSession!!
    }

    private fun initSession(context: Context) {
        val mbrComp =
            ComponentName(context.packageName, MediaButtonReceiver::class.java.name)

        // Enables the receiver component at runtime without killing the app, so that media button
        // broadcasts can reach it.
        context.packageManager.setComponentEnabledSetting(
            mbrComp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )

        val mbrIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mbrIntent.component = mbrComp

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // issues a fresh one.
        val mbrPi = PendingIntent.getBroadcast(
            context, 0, mbrIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val mainHandler = Handler(Looper.getMainLooper())

        mediaSession = MediaSessionCompat(context, "mifm", mbrComp, null)
        mediaSession?.let {
            it.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )
            it.setMediaButtonReceiver(mbrPi)
            it.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_STOP or
                                PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_PAUSE or
                                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                                PlaybackStateCompat.ACTION_FAST_FORWARD
                    )
                    .build()
            )
            // Callbacks run on the main looper through mainHandler, and returning true marks each
            // button event as consumed, so the base class does not turn it into play or pause
            // callbacks.
            it.setCallback(object : MediaSessionCompat.Callback() {
                override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                    MediaButtonReceiver().onReceive(context, mediaButtonEvent)
                    return true
                }
            }, mainHandler)

            // The session must be active to receive transport controls and media buttons.
            if (!it.isActive) {
                it.isActive = true
            }
        }
        // Registered on every initSession and paired with the unregister in release.
        context.registerReceiver(
            bluetoothReceiver,
            IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        )
    }

    fun updatePlayState(
        context: Context, @PlaybackStateCompat.State state: Int,
        position: Long, playbackSpeed: Float
    ) {
        if (mediaSession == null) {
            initSession(context)
        }
        // Each call replaces the whole playback state with one built from just the state, position
        // and speed.
        val playbackStateBuilder = PlaybackStateCompat.Builder()
        playbackStateBuilder.setState(state, position, playbackSpeed)
        mediaSession?.setPlaybackState(playbackStateBuilder.build())
    }

    fun updateMediaInfo(context: Context, album: AlbumInfo, item: PassageItem) {
        Logger.debug("updateMediaInfo")
        if (mediaSession == null) {
            initSession(context)
        }
        // Without a cover URL the metadata is set at once, with the app name as artist and a fixed
        // headline string as album.
        if (TextUtils.isEmpty(album.cover)) {
            val metadataBuilder = MediaMetadataCompat.Builder()
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.name)
            metadataBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                context.getString(R.string.app_name)
            )
            metadataBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_ALBUM,
                context.getString(R.string.headline_news)
            )
            // Converts seconds to milliseconds through a Long literal, so the product is a Long;
            // 90 seconds becomes 90000.
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.seconds * 1000L)
            mediaSession?.setMetadata(metadataBuilder.build())
        } else {
            // Cover art is loaded asynchronously at 400 by 400 pixels, so metadata for this branch
            // appears only once the bitmap arrives, and it uses the album's author and title.
            Glide.with(context).load(album.cover).asBitmap().override(400, 400)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(object :
                    SimpleTarget<Bitmap>() {

                    override fun onResourceReady(
                        resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?
                    ) {
                        Logger.debug("onResourceReady")

                        val metadataBuilder = MediaMetadataCompat.Builder()
                        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.name)
                        metadataBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_ARTIST,
                            album.author
                        )
                        metadataBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM,
                            album.title
                        )
                        metadataBuilder.putLong(
                            MediaMetadataCompat.METADATA_KEY_DURATION,
                            item.seconds * 1000L
                        )
                        metadataBuilder.putBitmap(
                            MediaMetadataCompat.METADATA_KEY_ART, resource
                        )
                        // The ?. call makes this do nothing if release cleared the session while
                        // the image was loading.
                        mediaSession?.setMetadata(metadataBuilder.build())
                    }
                })
        }
    }

    fun release(context: Context) {
        if (mediaSession != null) {
            // Releasing frees the platform session, and setting the field to null lets the next
            // update call build a new one.
            mediaSession?.release()
            mediaSession = null
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as when release runs twice or before any initSession; the exception is logged and
        // ignored.
        try {
            context.unregisterReceiver(
                bluetoothReceiver
            )
        } catch (e: IllegalArgumentException) {
            Logger.error(e)
        }
    }

}

/*
 * Builds, posts and removes the media-style playback notification, always under id 100.
 * updateNotification gets a fresh Notification from buildNotification and posts it at once with a
 * cached large icon when one exists. Otherwise it posts without an icon, asks Glide for a 200x200
 * bitmap, and posts the same Notification object again when the bitmap arrives. The companion's
 * coverCache and newsBitmap are shared by every instance, and clearNotification empties both. Each
 * build adds five actions in the order speed, prev, play/pause, next, time; all are broadcasts to
 * this package except time, which opens MainActivity.
 */
package com.solvovan.mifm.player.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.solvovan.mifm.MainActivity
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.player.AudioManager
import log.util.Logger
import java.util.HashMap

class NotifyManager(val context: Context, val controller: DefaultController) {

    /**
     * Used for notify and cancel; buildNotification fetches the service again only to register the
     * channel.
     */
    private val notifyManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The cover URL of album is the cache key and the Glide source, and isPlaying decides whether
     * the middle action is pause or play.
     */
    fun updateNotification(album: AlbumInfo, isPlaying: Boolean) {
        // Stays true only when a usable cached bitmap was set; false starts the asynchronous load
        // below.
        var hasBitmap = true
        val notification = buildNotification(isPlaying)
        // These flags are set after build, so the notification cannot be swiped away even though
        // the builder called setOngoing(false).
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        context.startService(Intent(context, PlayerService::class.java))

        // Reuse a cached cover as the large icon when one is still usable
        if (MediaManager.instance.isPlayingNews()) {
            val newsBitmap = NotifyManager.newsBitmap
            if (newsBitmap != null) {
                // A recycled bitmap cannot be drawn, so it counts as missing and is loaded again.
                if (!newsBitmap.isRecycled) {
                    notification.largeIcon = newsBitmap
                } else
                    hasBitmap = false
            } else
                hasBitmap = false
        } else {
            // The cache holds at most one entry, because the load path clears it before every put.
            val bitmap = coverCache[album.cover]
            if (bitmap != null) {
                if (!bitmap.isRecycled) {
                    notification.largeIcon = bitmap
                } else
                    hasBitmap = false
            } else
                hasBitmap = false
        }

        try {
            // The same id is used by every repost and by cancel in clearNotification, so each post
            // replaces the previous one.
            notifyManager.notify(100, notification)
        } catch (e: RuntimeException) {
            // A failed post is only logged, so the rest of the update, including the cover load,
            // still runs.
            Logger.error(e)
        }

        if (hasBitmap) Logger.info("already has bitmap, just return")
        else {
            // Load the cover asynchronously and post the notification again once it is ready
            if (MediaManager.instance.isPlayingNews()) {
                // News uses a bundled drawable rather than the album cover, loaded at the same
                // 200x200 size.
                Glide.with(context).load(R.drawable.ic_notify_headline).asBitmap().override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        try {
                            Logger.info("onResourceReady")
                            // This edits the Notification built at call time, so the repost keeps
                            // the title, text and actions from that moment.
                            notification.largeIcon = resource
                            // Stored so the next news update takes the cached branch and skips
                            // this load.
                            newsBitmap = resource
                            notifyManager.notify(100, notification)
                        } catch (e1: RuntimeException) {
                            Logger.error(e1)
                        }

                    }
                })
            } else {

                Glide.with(context).load(album.cover).asBitmap().override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        try {
                            Logger.info("onResourceReady")
                            notification.largeIcon = resource
                            // Clearing first keeps only the newest cover: loading cover B drops
                            // cover A's bitmap.
                            coverCache.clear()
                            // A null result is not cached, so the next update tries the load
                            // again.
                            if (resource != null) {
                                coverCache.put(album.cover, resource)
                            }
                            notifyManager.notify(100, notification)
                        } catch (e1: RuntimeException) {
                            Logger.error(e1)
                        }

                    }
                })
            }
        }
    }

    fun buildNotification(isPlaying: Boolean): Notification {

        // Notification channels exist only from Android O; the id "mifm" must match the channel id
        // given to the builder, and IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("mifm", "Sample Radio", NotificationManager.IMPORTANCE_LOW)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(context.applicationContext, "mifm")
        val showIntent = Intent(context.applicationContext, MainActivity::class.java)
        showIntent.data = Uri.parse("mifm://main/view/player")
        // The time action also uses request code 0 and MainActivity, but its data URI differs, so
        // Android keeps the two PendingIntents apart.
        val showPendingIntent = PendingIntent.getActivity(context.applicationContext, 0, showIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setSmallIcon(R.drawable.ic_notification)
        val style = android.support.v4.media.app.NotificationCompat.MediaStyle()
        // The indices follow the order in which actions are added, so compact view shows prev,
        // play/pause and next for both music and radio.
        style.setMediaSession(AudioManager.getInstance(context).getSessionToken()).setShowActionsInCompactView(1, 2, 3)
        builder.setStyle(style)
        builder.setOngoing(false).setContentIntent(showPendingIntent)

        if (MediaManager.instance.isPlayingRadio()) addRadioAction(builder, isPlaying)
        else addAction(builder, isPlaying)

        // Without a last item, no title or text is set.
        val item = DataContainer.getLastItem()
        if (item != null) {
            // News shows the item name as title and album title as text; other content swaps them,
            // with an empty title when the album or its title is null.
            if (MediaManager.instance.isPlayingNews()) {
                builder.setContentTitle(item.name)
                val lastAlbum = DataContainer.getLastAlbum()
                if (lastAlbum != null) builder.setContentText(lastAlbum.title)
            } else {
                val lastAlbum = DataContainer.getLastAlbum()
                val title = if (lastAlbum != null && lastAlbum.title != null) lastAlbum.title else ""
                builder.setContentTitle(title)
                builder.setContentText(item.name)
            }
        }

        return builder.build()
    }

    fun clearNotification() {
        newsBitmap = null
        coverCache.clear()
        notifyManager.cancel(100)
    }

    private fun addAction(builder: NotificationCompat.Builder, isPlaying: Boolean) {
        builder.addAction(getSpeedDrawable(), "speed", getPlaybackAction("com.solvovan.mifm.notify.speed"))
        // A disabled icon paired with the nothing action keeps the button in place, so the
        // compact-view indices still point at prev, play/pause and next.
        if (DataContainer.hasLast()) {
            builder.addAction(R.drawable.ic_lock_backward_normal, "prev", getPlaybackAction("com.solvovan.mifm.notify.last"))
        } else {
            builder.addAction(R.drawable.ic_lock_backward_disable, "prev", getPlaybackAction("com.solvovan.mifm.notify.nothing"))
        }
        if (isPlaying) {
            builder.addAction(R.drawable.ic_lock_pause, "pause", getPlaybackAction("com.solvovan.mifm.notify.pause"))
        } else {
            builder.addAction(R.drawable.ic_lock_play, "play", getPlaybackAction("com.solvovan.mifm.notify.play"))
        }
        if (DataContainer.hasNext()) {
            builder.addAction(R.drawable.ic_lock_forward_normal, "next", getPlaybackAction("com.solvovan.mifm.notify.next"))
        } else {
            builder.addAction(R.drawable.ic_lock_forward_disable, "next", getPlaybackAction("com.solvovan.mifm.notify.nothing"))
        }
        builder.addAction(R.drawable.ic_lock_time, "time", getPlaybackAction("com.solvovan.mifm.notify.time"))
    }

    // Radio streams cannot change speed or skip, so those actions are disabled
    private fun addRadioAction(builder: NotificationCompat.Builder, isPlaying: Boolean) {
        builder.addAction(R.drawable.ic_lock_rate_02_disable, "speed", getPlaybackAction("com.solvovan.mifm.notify.nothing")).addAction(R.drawable.ic_lock_backward_disable, "prev", getPlaybackAction("com.solvovan.mifm.notify.nothing"))
        if (isPlaying) {
            builder.addAction(R.drawable.ic_lock_pause, "pause", getPlaybackAction("com.solvovan.mifm.notify.pause"))
        } else {
            builder.addAction(R.drawable.ic_lock_play, "play", getPlaybackAction("com.solvovan.mifm.notify.play"))
        }
        builder.addAction(R.drawable.ic_lock_forward_disable, "next", getPlaybackAction("com.solvovan.mifm.notify.nothing")).addAction(R.drawable.ic_lock_time, "time", getPlaybackAction("com.solvovan.mifm.notify.time"))
    }

    /**
     * Exact float matches work because stored speeds come from the PlaySpeed constants; 1f or any
     * unmatched value gets the normal-rate icon.
     */
    private fun getSpeedDrawable(): Int {
        val currentSpeed = PlaySpeed.getCurrentSpeed(context)
        when (currentSpeed) {
            PlaySpeed.PLAY_SPEED_HALF -> return R.drawable.ic_lock_rate_01_normal
            PlaySpeed.PLAY_SPEED_ONE_HALF -> return R.drawable.ic_lock_rate_03_normal
            PlaySpeed.PLAY_SPEED_TWICE -> return R.drawable.ic_lock_rate_04_normal
        }
        return R.drawable.ic_lock_rate_02_normal
    }

    private fun getPlaybackAction(action: String): PendingIntent? {
        val pi: PendingIntent?
        when (action) {
            "com.solvovan.mifm.notify.time" -> {
                val notificationIntent = Intent(context.applicationContext, MainActivity::class.java)
                notificationIntent.data = Uri.parse("mifm://main/view/player?showTime=1")
                pi = PendingIntent.getActivity(context.applicationContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            else -> {
                val intent = Intent()
                intent.action = action
                intent.setPackage(context.packageName)
                // Every broadcast shares request code 4, but each action string is different, so
                // each button gets its own PendingIntent.
                pi = PendingIntent.getBroadcast(context.applicationContext, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
        return pi
    }

    companion object {
        // Album covers already loaded for the notification's large icon
        val coverCache = HashMap<String, Bitmap>()
        /**
         * The single large icon used for news, shared by all instances and reset by
         * clearNotification.
         */
        var newsBitmap: Bitmap? = null
    }
}

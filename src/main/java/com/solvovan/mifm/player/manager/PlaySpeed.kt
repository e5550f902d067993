/*
 * Keeps the playback speed as a float preference and steps through four fixed speeds, starting at
 * 1x when nothing is stored.
 */
package com.solvovan.mifm.player.manager

import android.content.Context
import com.solvovan.mifm.AppPreferences

object PlaySpeed {

    /**
     * Must stay in ascending order, because getNextSpeed takes the first element larger than the
     * current speed.
     */
    private val speeds
        get() = listOf(
            PLAY_SPEED_HALF,
            PLAY_SPEED_NORMAL,
            PLAY_SPEED_ONE_HALF,
            PLAY_SPEED_TWICE
        )

    const val PLAY_SPEED_KEY = "play_speed"

    const val PLAY_SPEED_HALF = 0.5f
    const val PLAY_SPEED_NORMAL = 1f
    const val PLAY_SPEED_ONE_HALF = 1.5f
    const val PLAY_SPEED_TWICE = 2f

    fun getCurrentSpeed(context: Context): Float =
        AppPreferences(context.applicationContext).getFloat(PLAY_SPEED_KEY, PLAY_SPEED_NORMAL)

    fun setCurrentSpeed(context: Context, speed: Float) {
        AppPreferences(context.applicationContext).putFloat(PLAY_SPEED_KEY, speed)
    }

    // After the fastest speed, wraps around to the slowest one
    fun getNextSpeed(context: Context): Float {
        // For example, 1.5 leaves [2.0] and returns 2.0, while 2.0 leaves nothing and returns 0.5;
        // a stored 0.75 would return 1.0.
        val fasterSpeeds = speeds.filter {
            val current = getCurrentSpeed(context)
            it > current
        }
        return if (fasterSpeeds.isEmpty()) PLAY_SPEED_HALF else fasterSpeeds[0]
    }

    fun recover(context: Context) {
        setCurrentSpeed(context, PLAY_SPEED_NORMAL)
    }
}

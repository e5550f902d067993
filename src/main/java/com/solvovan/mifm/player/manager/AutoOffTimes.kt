/*
 * Lists the fixed auto-off choices (off, 15, 30 or 60 minutes), and reads and writes the chosen
 * one under a single PlaySwitchPrefs key.
 */
package com.solvovan.mifm.player.manager

import android.content.Context
import com.solvovan.mifm.PlaySwitchPrefs

object AutoOffTimes {

    const val CLOSE_AUTO_OFF = -1
    const val FIFTEEN_MINUTE_MIN_AUTO_OFF = 15
    const val THIRTY_MINUTE_MIN_AUTO_OFF = 30
    const val SIXTY_MINUTE_MIN_AUTO_OFF = 60
    const val SP_AUTO_OFF = "auto_off"

    fun getAutoOffTimes(): List<Int> {
        return listOf(CLOSE_AUTO_OFF, FIFTEEN_MINUTE_MIN_AUTO_OFF, THIRTY_MINUTE_MIN_AUTO_OFF, SIXTY_MINUTE_MIN_AUTO_OFF)
    }

    fun getCurrentAutoOffTime(appContext: Context): Int {
        // Returns CLOSE_AUTO_OFF (-1) when nothing has been stored yet.
        return PlaySwitchPrefs(appContext).getInt(SP_AUTO_OFF, CLOSE_AUTO_OFF)
    }

    fun setCurrentAutoOffTime(appContext: Context, autoOffTime:Int) {
        PlaySwitchPrefs(appContext).putInt(SP_AUTO_OFF, autoOffTime)
    }
}

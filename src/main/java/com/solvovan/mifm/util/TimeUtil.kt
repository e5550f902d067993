/*
 * Turns a millisecond timestamp into a yyyy-MM-dd string, or an empty string if any exception is
 * thrown.
 */
package com.solvovan.mifm.util

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtil {

    fun getDateString(time: Long): String {
        return try {
            val date = Date(time)
            // Formatting uses the device's default time zone and locale.
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.format(date)
        } catch (e: Exception) {
            ""
        }
    }
}

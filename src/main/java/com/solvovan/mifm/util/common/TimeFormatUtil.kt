/*
 * Formats durations as clock strings and elapsed seconds as relative Chinese labels. diffTime
 * gives the seconds elapsed since a seconds-based timestamp, the kind of value
 * getTimeStrFromSecondTime takes. getTimeStrFromSecondTime buckets that value into labels and
 * falls back to a month-day or year-month-day date for older times.
 */
package com.solvovan.mifm.util.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Date

/**
 * Hours appear only when nonzero, while minutes and seconds always take two digits: 3725 gives
 * 01:02:05 and 65 gives 01:05.
 */
internal fun changeSecondTime2Str(duration: Int): String { //单位秒
    val hour = duration / 60 / 60
    val minute = duration / 60 % 60
    val second = duration % 60
    val durationBuffer = StringBuffer("")
    when {
        hour >= 10 -> durationBuffer.append(hour).append(":")
        hour in 1..9 -> durationBuffer.append("0").append(hour).append(":")
    }
    if (minute >= 10) {
        durationBuffer.append(minute).append(":")
    } else {
        durationBuffer.append("0").append(minute).append(":")
    }
    if (second >= 10) {
        durationBuffer.append(second)
    } else {
        durationBuffer.append("0").append(second)
    }
    return durationBuffer.toString()
}

/**
 * Integer division drops leftover milliseconds, so 1999 ms formats as 00:01.
 */
internal fun changeMillisecondTime2Str(duration: Int): String {
    return changeSecondTime2Str(duration / 1000)
}

internal fun diffTime(times: Long): Long {
    val prevSeconds = Date().time / 1000 - times
    return prevSeconds
}

internal fun getYMD(times: Long): String {
    val data = Calendar.getInstance()
    // Uses the default locale and time zone; times here is in milliseconds, unlike the other
    // helpers.
    val format = SimpleDateFormat("yyyy-MM-dd")
    data.timeInMillis = times
    return format.format(data.time)
}


internal fun getTimeStrFromSecondTime(times: Long): String {
    val dataStr = StringBuffer()
    return when {
        // Anything under 900 seconds reads as just now, so the minutes label starts at 15.
        times / 900 < 1 -> {
            dataStr.append("刚刚").toString()
        }
        times / 3600 < 1 -> {
            dataStr.append(times / 60).append("分钟前").toString()
        }
        times / (24 * 3600) < 1 -> {
            dataStr.append(times / 3600).append("小时前").toString()
        }
        // Ten days or more falls through to a calendar date.
        times / (24 * 10 * 3600) < 1 -> {
            dataStr.append(times / (24 * 3600)).append("天前").toString()
        }
        times / (3600 * 24 * 365) < 1 -> {
            // Subtracts the elapsed seconds from the current time to rebuild the event's date;
            // MONTH is 0-based, which is why 1 is added.
            val data = Calendar.getInstance()
            var currentTime = data.timeInMillis
            currentTime /= 1000
            currentTime -= times
            currentTime *= 1000
            data.timeInMillis = currentTime
            dataStr.append(data.get(MONTH) + 1).append("月").append(data.get(DAY_OF_MONTH)).append("日").toString()
        }
        else -> {
            val data = Calendar.getInstance()
            var currentTime = data.timeInMillis
            currentTime /= 1000
            currentTime -= times
            currentTime *= 1000
            data.timeInMillis = currentTime
            dataStr.append(data.get(Calendar.YEAR)).append("年").append(data.get(MONTH) + 1).append("月").append(data.get(DAY_OF_MONTH)).append("日").toString()
        }
    }
}

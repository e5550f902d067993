/*
 * Schedules exact wake-up alarms for a sorted list of server-clock timestamps, one at a time.
 * setData must come first, since startCountTime reads the list to find the first upcoming entry
 * and arms an alarm for it. When a TimeReachEvent arrives on RxBus, its position becomes current,
 * the listener's onTimeReach runs, and an alarm is set for that entry. Once the position reaches
 * the list size, onFinish is called instead. destroy cancels the pending alarm and unregisters
 * from the bus.
 */
package com.solvovan.mifm.radiochannel

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.AlarmManagerCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.solvovan.mifm.events.TimeReachEvent
import log.util.Logger

public class TimerClock(val context: Context) {

    companion object {
        const val ACTION_TIME_REACH = "com.solvovan.mifm.time.reach"
        const val EXTRA_CURRENT_POSITION = "extra_current_position"
    }

    private  var list = ArrayList<Long>()
    private var currentPosition = -1
    private var listener: TimeReachListener? = null
    private var mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    init {
        RxBus.get().register(this)
    }

    fun setData(list: ArrayList<Long>) {
        this.list = list
        // Sorting in place also reorders the caller's list, since the reference is kept rather
        // than copied.
        this.list.sort()
    }

    // Index of the next scheduled time after now; list.size once all have passed
    private fun getCurrentPosition(): Int {
        val currentTime = getCurrentTime()
        if (currentTime < list[0]) {
            return 0
        }
        if (currentTime > list[list.size - 1]) {
            return list.size
        }
        for (i in 1 until list.size) {
            if (getCurrentTime() > list[i - 1] && getCurrentTime() < list[i]) {
                return i
            }
        }
        return -1
    }

    public fun startCountTime(listener: TimeReachListener) {
        Logger.instance.debug("startCountTime---->size--->${list.size}")
        this.currentPosition = getCurrentPosition()
        this.listener = listener
        innerStartTimer()
    }

    private fun stopTimer() {
        Logger.instance.debug("stopTimer---->")
        val intent = Intent(ACTION_TIME_REACH).setPackage(context.packageName)
        // Request code 0, action and package match the scheduling intent, and extras are ignored
        // when matching, so this finds the armed alarm.
        val sender = PendingIntent.getBroadcast(context.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        mgr.cancel(sender)
    }

    private fun innerStartTimer() {
        Logger.instance.debug("innerStartTimer----currentPosition--->$currentPosition")
        if (currentPosition < 0) {
            return
        }
        if (currentPosition >= list.size) {
            listener?.onFinish()
        } else {
            // The time left is measured on the server clock and then added to the local clock. For
            // example, with the server 5000 ms ahead, a target of 100000 and a local time of
            // 90000, the alarm fires at local 95000.
            val timeLeft = (list[currentPosition] - getCurrentTime())
            Logger.instance.debug("timeLeft--->${formatTime(timeLeft)}")
            val intent = Intent(ACTION_TIME_REACH).setPackage(context.packageName)
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition)
            // FLAG_UPDATE_CURRENT reuses the single PendingIntent, so each new schedule replaces
            // the previous alarm and its position extra.
            val sender = PendingIntent.getBroadcast(context.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            AlarmManagerCompat.setExact(mgr, AlarmManager.RTC_WAKEUP, (timeLeft + System.currentTimeMillis()), sender)
        }
    }

    private fun formatTime(time: Long): String {
        // Truncates to whole minutes, for example 125000 ms gives 2.
        return ((time / 1000) / 60).toString()
    }

    private fun getCurrentTime(): Long {
        return ServerTimeTransformManager.getTimeMillis()
    }

    interface TimeReachListener {
        fun onTimeReach()
        fun onFinish()
    }

    @Subscribe
    fun onTimeReachEvent(event: TimeReachEvent) {
        Logger.instance.debug("onTimeReachEvent----position--->${event.position}")
        currentPosition = event.position
        listener?.onTimeReach()
        innerStartTimer()
    }

    public fun destroy() {
        stopTimer()
        RxBus.get().unregister(this)
        listener = null
    }
}

package com.solvovan.mifm.radiochannel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solvovan.mifm.events.TimeReachEvent
import com.solvovan.mifm.util.app.EventBusUtils

/**
 * TimerClock 的闹钟到点：节目单中下一个时间点开始计时
 */
class TimeReachReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventBusUtils.postEvent(TimeReachEvent(intent.getIntExtra(TimerClock.EXTRA_CURRENT_POSITION, -2) + 1))
    }
}

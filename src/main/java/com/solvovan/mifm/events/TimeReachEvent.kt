package com.solvovan.mifm.events

/**
 * 节目单计时到达某一节目
 */
class TimeReachEvent(val position: Int)

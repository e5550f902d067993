package com.solvovan.mifm.events

/**
 * 网络状态变化
 */
class NetworkChangeEvent(val connected: Boolean, val wifi: Boolean)

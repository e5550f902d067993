package com.solvovan.mifm.events

/**
 * 移动网络播放提醒
 */
class NetAlertEvent

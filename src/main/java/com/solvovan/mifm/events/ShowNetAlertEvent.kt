package com.solvovan.mifm.events

/**
 * 显示移动网络播放提醒
 */
class ShowNetAlertEvent

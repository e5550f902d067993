package com.solvovan.mifm.events

/**
 * 打开历史界面
 */
class ShowHistoryEvent

package com.solvovan.mifm.events

/**
 * 排行榜 tab 切换
 */
class TabPositionEvent(val position: Int)

package com.solvovan.mifm.events

/**
 * 卡片点击事件：id 为 tab id，category 为位置 / 类别
 */
class CardClickEvent(val id: String, val category: Int)

package com.solvovan.mifm.events

/**
 * 新闻条目点击：tabId 所在 tab，position 在列表中的位置
 */
class NewsAudioClickEvent(val tabId: String, val position: Int)

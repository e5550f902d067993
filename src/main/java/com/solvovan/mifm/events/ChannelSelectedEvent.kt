package com.solvovan.mifm.events

/**
 * 电台频道点击事件，打开频道详情
 */
class ChannelSelectedEvent(val id: String, val title: String)

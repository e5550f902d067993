package com.solvovan.mifm.events

/**
 * 取消收藏电台频道
 */
class ChannelUncollectEvent(val cid: String)

package com.solvovan.mifm.events

/**
 * 收藏电台频道
 */
class ChannelCollectEvent(val cid: String)

package com.solvovan.mifm.events

/**
 * 播放停止：state 0 播放完成，2 网络原因停止
 */
class MediaStopEvent(val state: Int)

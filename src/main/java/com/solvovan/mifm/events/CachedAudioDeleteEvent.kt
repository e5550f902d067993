package com.solvovan.mifm.events

/**
 * 已缓存音频被删除
 */
class CachedAudioDeleteEvent(val albumId: String, val key: String = "")

package com.solvovan.mifm.cache

/**
 * 缓存相关日志的 tag
 */
object CacheLogTags {
    private const val TAG = "AudioCache"

    fun getLogTag(): String = TAG
}

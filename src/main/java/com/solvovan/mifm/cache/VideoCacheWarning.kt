package com.solvovan.mifm.cache

/**
 * 缓存提示类型（AudioCacheManager.getWarningMessage）
 */
enum class VideoCacheWarning {
    WaitingDownload
}

package com.solvovan.mifm.events

/**
 * 音频缓存完成（成功或失败）
 */
class VideoDownloadCompleteEvent(val albumId: String?, val isSuccess: Boolean)

package com.solvovan.mifm.download.support

/**
 * 音频缓存（DbAudioCache.state）的状态，code 存入数据库
 */
enum class DownloadState(val code: Int) {
    WAITING(0), START(1), SUCCESS(2), FAILURE(3);

    companion object {
        @JvmStatic
        fun parse(code: Int): DownloadState {
            return values().firstOrNull { it.code == code } ?: WAITING
        }
    }
}

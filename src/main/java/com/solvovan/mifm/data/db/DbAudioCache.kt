package com.solvovan.mifm.data.db

import com.sabres.SabresObject
import com.sabres.SabresQuery

/**
 * 音频缓存（一行一条音频；audioInfo 为 AudioInfo 的 json，state 为 download.support.DownloadState.code）
 */
class DbAudioCache : SabresObject() {
    var albumId: String
        get() = getString(ALBUM_ID) ?: ""
        set(value) { put(ALBUM_ID, value) }
    var audioId: String
        get() = getString(AUDIO_ID) ?: ""
        set(value) { put(AUDIO_ID, value) }
    var key: String
        get() = getString(KEY) ?: ""
        set(value) { put(KEY, value) }
    var url: String
        get() = getString(URL) ?: ""
        set(value) { put(URL, value) }
    var path: String
        get() = getString(PATH) ?: ""
        set(value) { put(PATH, value) }
    var progress: Int
        get() = getInt(PROGRESS)
        set(value) { put(PROGRESS, value) }
    var comleteSize: Long
        get() = getLong(COMPLETE_SIZE)
        set(value) { put(COMPLETE_SIZE, value) }
    var totalSize: Long
        get() = getLong(TOTAL_SIZE)
        set(value) { put(TOTAL_SIZE, value) }
    var state: Int
        get() = getInt(STATE)
        set(value) { put(STATE, value) }
    var autoStart: Boolean
        get() = getBoolean(AUTO_START)
        set(value) { put(AUTO_START, value) }
    var clicked: Boolean
        get() = getBoolean(CLICKED)
        set(value) { put(CLICKED, value) }
    var failReason: String?
        get() = getString(FAIL_REASON)
        set(value) { put(FAIL_REASON, value ?: "") }
    var errorCode: Int
        get() = getInt(ERROR_CODE)
        set(value) { put(ERROR_CODE, value) }
    var lastUpdate: Long
        get() = getLong(LAST_UPDATE)
        set(value) { put(LAST_UPDATE, value) }
    var audioInfo: String
        get() = getString(AUDIO_INFO) ?: ""
        set(value) { put(AUDIO_INFO, value) }

    companion object {
        const val ALBUM_ID = "album_id"
        const val AUDIO_ID = "audio_id"
        const val KEY = "key"
        const val URL = "url"
        const val PATH = "path"
        const val PROGRESS = "progress"
        const val COMPLETE_SIZE = "complete_size"
        const val TOTAL_SIZE = "total_size"
        const val STATE = "state"
        const val AUTO_START = "auto_start"
        const val CLICKED = "clicked"
        const val FAIL_REASON = "fail_reason"
        const val ERROR_CODE = "error_code"
        const val LAST_UPDATE = "last_update"
        const val AUDIO_INFO = "audio_info"

        val query: SabresQuery<DbAudioCache>
            get() = SabresQuery.getQuery(DbAudioCache::class.java)
    }
}

package com.solvovan.mifm.data.db

import com.sabres.SabresObject
import com.sabres.SabresQuery

/**
 * 已缓存的专辑（albumInfo 为 AlbumInfo 的 json）
 */
class DbCache : SabresObject() {
    var albumId: String
        get() = getString(ALBUM_ID) ?: ""
        set(value) { put(ALBUM_ID, value) }
    var albumInfo: String
        get() = getString(ALBUM_INFO) ?: ""
        set(value) { put(ALBUM_INFO, value) }
    var lastUpdate: Long
        get() = getLong(LAST_UPDATE)
        set(value) { put(LAST_UPDATE, value) }

    companion object {
        const val ALBUM_ID = "album_id"
        const val ALBUM_INFO = "album_info"
        const val LAST_UPDATE = "last_update"

        val query: SabresQuery<DbCache>
            get() = SabresQuery.getQuery(DbCache::class.java)
    }
}

package com.solvovan.mifm.data.models.jsondata

/**
 * 收听历史条目
 */
class HistoryItem {
    var album: AlbumInfo? = null
    var item: PassageItem? = null
    var lastPosition: Int = 0
}

package com.solvovan.mifm.data.db

import com.google.gson.Gson
import com.sabres.SabresObject
import com.sabres.SabresQuery
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem

/**
 * 收听历史：一张专辑一行，记录最后收听的单集、位置、页码、当时的播放列表与排序
 */
class DbNewHistory : SabresObject() {
    fun getAlbumId(): String = getString(ALBUM_ID) ?: ""
    fun setAlbumId(albumId: String) {
        put(ALBUM_ID, albumId)
    }

    fun getType(): String = getString(TYPE) ?: ""
    fun setType(type: String) {
        put(TYPE, type)
    }

    fun getAlbum(): String = getString(ALBUM) ?: ""
    fun setAlbum(album: String) {
        put(ALBUM, album)
    }

    fun getItem(): String = getString(ITEM) ?: ""
    fun setItem(item: String) {
        put(ITEM, item)
    }

    fun getPosition(): Int = getInt(POSITION)
    fun setPosition(position: Int) {
        put(POSITION, position)
    }

    fun getPageNo(): Int = getInt(PAGE_NO)
    fun setPageNo(pageNo: Int) {
        put(PAGE_NO, pageNo)
    }

    fun getList(): String = getString(LIST) ?: ""
    fun setList(list: String) {
        put(LIST, list)
    }

    fun getListOrder(): Int = getInt(LIST_ORDER)
    fun setListOrder(order: Int) {
        put(LIST_ORDER, order)
    }

    fun getLastUpdate(): Long = getLong(LAST_UPDATE)
    fun setLastUpdate(time: Long) {
        put(LAST_UPDATE, time)
    }

    companion object {
        const val ALBUM_ID = "album_id"
        const val TYPE = "type"
        const val ALBUM = "album"
        const val ITEM = "item"
        const val POSITION = "position"
        const val PAGE_NO = "page_no"
        const val LIST = "list"
        const val LIST_ORDER = "list_order"
        const val LAST_UPDATE = "last_update"

        fun getQuery(): SabresQuery<DbNewHistory> {
            return SabresQuery.getQuery(DbNewHistory::class.java)
        }

        fun saveHistory(album: AlbumInfo, item: PassageItem, position: Int, pageNo: Int, list: List<*>, listOrder: Int) {
            val history = DbNewHistory()
            history.setAlbumId(album.id)
            history.setType(album.type)
            history.setAlbum(Gson().toJson(album))
            updateHistory(item, position, pageNo, list, history, listOrder)
        }

        fun updateHistory(item: PassageItem, position: Int, pageNo: Int, list: List<*>, history: DbNewHistory, listOrder: Int) {
            history.setItem(Gson().toJson(item))
            history.setPosition(position)
            history.setPageNo(pageNo)
            history.setList(Gson().toJson(list))
            history.setListOrder(listOrder)
            history.setLastUpdate(System.currentTimeMillis())
            history.saveInBackground()
        }
    }
}

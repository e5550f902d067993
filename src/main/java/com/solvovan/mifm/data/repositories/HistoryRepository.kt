package com.solvovan.mifm.data.repositories

import com.google.gson.Gson
import com.sabres.SabresObject
import com.solvovan.mifm.data.db.DbNewHistory
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.HistoryItem
import com.solvovan.mifm.data.models.jsondata.HistoryItemData
import com.solvovan.mifm.data.models.jsondata.HistoryRecommendResult
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.network.api.HistoryService
import rx.Observable

/**
 * 收听历史（DbNewHistory，一张专辑/电台一行，最新在前）与“猜你喜欢”推荐
 */
class HistoryRepository(private val service: HistoryService) {
    var lastSavedId: String = ""

    fun saveData(album: AlbumInfo, item: PassageItem, position: Int, pageNo: Int, list: ArrayList<*>, listOrder: Int): Observable<Boolean> =
            Observable.create(HistoryRepositorySaveDataOnSubscribe(this, album, item, position, pageNo, list, listOrder))

    fun loadDataFromDb(page: Int, size: Int): Observable<List<HistoryItem>> = load(page, size, null)

    fun loadRadioDataFromDb(page: Int, size: Int): Observable<List<HistoryItem>> = load(page, size, "channel")

    fun loadDataCountFromDb(): Observable<Int> = Observable.fromCallable { rows(null).size }

    fun loadRecommendData(): Observable<HistoryRecommendResult> = service.loadHistoryRecommend()

    fun deleteData(keys: List<HistoryItemData>): Observable<Boolean> = Observable.fromCallable {
        SabresObject.deleteAllInBackground(rows(null).filter { row -> keys.any { it.albumId == row.getAlbumId() && (it.key.isEmpty() || it.key == row.getType()) } }, null)
        true
    }

    fun clearData() = SabresObject.deleteAllInBackground(DbNewHistory::class.java)

    /** Keeps the newest MAX_COUNT - 1 rows, so that a new album fits. */
    fun clearOldData() = SabresObject.deleteAllInBackground(rows(null).drop(MAX_COUNT - 1), null)

    private fun rows(type: String?) = DbNewHistory.getQuery().apply { if (type != null) whereEqualTo(DbNewHistory.TYPE, type) }
            .addDescendingOrder(DbNewHistory.LAST_UPDATE).find()

    private fun load(page: Int, size: Int, type: String?): Observable<List<HistoryItem>> = Observable.fromCallable {
        val gson = Gson()
        rows(type).drop((page - 1) * size).take(size).map {
            HistoryItem().apply {
                album = gson.fromJson(it.getAlbum(), AlbumInfo::class.java)
                item = gson.fromJson(it.getItem(), PassageItem::class.java)
                lastPosition = it.getPosition()
            }
        }
    }

    companion object {
        const val MAX_COUNT = 50
    }
}

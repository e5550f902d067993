/*
 * Runs as an RxJava OnSubscribe: it queries stored history by the album's id and type, then saves
 * a new entry or updates the one found, records the album id on the repository, and emits one true
 * before completing. A query error goes to onError instead.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbNewHistory
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.sabres.FindCallback
import rx.Observable
import rx.Subscriber

class HistoryRepositorySaveDataOnSubscribe(private val repository: HistoryRepository, private val album: AlbumInfo, private val item:PassageItem, private val position: Int, private val pageNo: Int, private val list: java.util.ArrayList<*>, private val listOrder: Int):Observable.OnSubscribe<Boolean>{


    override fun call(subscriber: Subscriber<in Boolean>) {
        val query = DbNewHistory.getQuery()
        query.whereEqualTo("album_id", album.id).whereEqualTo("type", album.type).findInBackground(
            FindCallback<DbNewHistory> { objects, e ->
                if(e == null) {
                    // No stored entry for this album: clear old history and save a new one
                    if (objects.isEmpty()) {
                        repository.clearOldData()
                        DbNewHistory.saveHistory(
                            album,
                            item,
                            position, pageNo, list, listOrder
                        )
                    } else {
                        // With several matches only the first is updated; the rest stay unchanged.
                        DbNewHistory.updateHistory(item, position, pageNo, list, objects[0], listOrder)
                    }
                    // Set in both branches, but only when the query returned no error.
                    repository.lastSavedId = album.id
                    // The emitted value is always true; a failed query is the only path to
                    // onError.
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                }else
                    subscriber.onError(e)
            }
        )

    }

}

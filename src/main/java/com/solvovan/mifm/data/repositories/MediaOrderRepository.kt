/*
 * Keeps a per-album ascending/descending flag, wrapping each background query callback in an
 * RxJava Observable. Both methods look up records by album id, reading the first match; reads fall
 * back to ascending when none exists, and saves insert or update.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.db.DbMediaOrder
import com.sabres.SabresException
import com.sabres.FindCallback
import rx.Observable

class MediaOrderRepository {

  /**
   * Runs the query on each subscription, then emits one flag and completes, or forwards the query
   * error.
   */
  fun getMediaOrder(albumId: String): Observable<Boolean> {
    return Observable.create<Boolean> {
      DbMediaOrder.getQuery().whereEqualTo("album_id", albumId).findInBackground(object : FindCallback<DbMediaOrder> {
        override fun done(results: List<DbMediaOrder>?, e: SabresException?) {
          if (e != null) {
            it.onError(e)
            return
          }
          // Ascending order is the default when nothing is stored for the album
          var isAscendingOrder = true
          // Only the first matching record counts; any others for the album are ignored.
          if (results!!.isNotEmpty()) {
            isAscendingOrder = results[0].getIfAscendingOrder()
          }
          it.onNext(isAscendingOrder)
          it.onCompleted()
        }
      })
    }
  }

  fun saveMediaOrder(albumId: String, order: Boolean): Observable<Boolean> {
    return Observable.create<Boolean> {
      DbMediaOrder.getQuery().whereEqualTo("album_id", albumId).findInBackground(object : FindCallback<DbMediaOrder> {
        override fun done(results: List<DbMediaOrder>?, e: SabresException?) {
          if (e == null) {
            // Inserts a record only when none matches, otherwise updates the first match.
            if (results!!.isEmpty()) {
              DbMediaOrder.saveOrder(albumId, order)
            } else {
              DbMediaOrder.updateOrder(order, results[0])
            }
            // Emits true once the save or update call returns.
            it.onNext(true)
            it.onCompleted()
          } else {
            it.onError(e)
          }
        }

      })
    }
  }
}

/*
 * Keeps one ascending-or-descending flag per album id as a Sabres record, where saveOrder creates
 * a record and updateOrder changes one already loaded, such as through getQuery, both saving in
 * the background.
 */
package com.solvovan.mifm.data.db

import com.sabres.SabresObject
import com.sabres.SabresQuery

/**
 * 媒体排序
 */
class DbMediaOrder : SabresObject() {
    fun getAlbumId(): String = getString(ALBUM_ID)
    fun setAlbumId(albumId: String) {
        put(ALBUM_ID, albumId)
    }

    fun getIfAscendingOrder(): Boolean = getBoolean(IF_ASCENDING_ORDER)
    fun setIfAscendingOrder(order: Boolean) {
        put(IF_ASCENDING_ORDER, order)
    }

    companion object {
        const val ALBUM_ID = "album_id"
        const val IF_ASCENDING_ORDER = "if_ascending_order"
        /**
         * Builds a new record on each call without looking up an existing one for the album.
         */
        fun saveOrder(albumId: String, order: Boolean) {
            val mediaOrder = DbMediaOrder()
            mediaOrder.setAlbumId(albumId)
            mediaOrder.setIfAscendingOrder(order)
            mediaOrder.saveInBackground()
        }

        /**
         * Changes only the order flag, so the stored album id stays as it was.
         */
        fun updateOrder(order: Boolean, dbOrder: DbMediaOrder) {
            dbOrder.setIfAscendingOrder(order)
            dbOrder.saveInBackground()
        }

        fun getQuery(): SabresQuery<DbMediaOrder> {
            return SabresQuery.getQuery(DbMediaOrder::class.java)
        }
    }
}

/*
 * Immutable holder of a fee type, a nullable passage item and album info, which are read only
 * through the getters.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem

/**
 * 收银台付费标志
 *
 */
class PayEvent(private val feeType: String, private val item: PassageItem?, private val albumInfo: AlbumInfo) {
    fun getFeeType(): String = feeType
    fun getPassageItem(): PassageItem? = item
    fun getAlbumInfo(): AlbumInfo = albumInfo
}

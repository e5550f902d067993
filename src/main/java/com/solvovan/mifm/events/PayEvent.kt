package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem

/**
 * 收银台付费标志
 *
 */
class PayEvent(val feeType: String, val item: PassageItem?, val albumInfo: AlbumInfo)

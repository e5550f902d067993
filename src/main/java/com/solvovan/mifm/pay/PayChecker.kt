package com.solvovan.mifm.pay

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem

/**
 * 单集是否可收听：免费，或已购买专辑（整张付费）/ 该单集（按集付费）
 */
object PayChecker {
    fun checkPay(album: AlbumInfo?, item: PassageItem): Boolean = when (album?.fee_type) {
        FeeType.channel.name -> album.is_buy
        FeeType.channel_programs.name -> item.fee_type != ChapterFeeType.fee.name || item.is_buy
        else -> true
    }
}

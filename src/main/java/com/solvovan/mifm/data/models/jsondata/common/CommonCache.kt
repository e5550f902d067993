package com.solvovan.mifm.data.models.jsondata.common

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.ui.adapter.managedelete.Managable

/**
 * 一个已缓存的专辑及其音频缓存列表
 */
class CommonCache : Managable {
    var id: String = ""
    var albumInfo: AlbumInfo? = null
    var updateTime: Long = 0
    var videoCacheList: ArrayList<CommonVideoCache> = ArrayList()

    override var manage: Boolean = false
    override var delete: Boolean = false
}

package com.solvovan.mifm.data.models

import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem

/**
 * 一条音频：所属专辑 + 单集（缓存 / 下载时以 json 保存）
 */
class AudioInfo() {
    var albumInfo: AlbumInfo = AlbumInfo()
    var passageItem: PassageItem = PassageItem()

    constructor(albumInfo: AlbumInfo, passageItem: PassageItem) : this() {
        this.albumInfo = albumInfo
        this.passageItem = passageItem
    }
}

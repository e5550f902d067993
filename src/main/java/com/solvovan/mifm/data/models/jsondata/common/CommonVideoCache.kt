package com.solvovan.mifm.data.models.jsondata.common

import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.ui.adapter.managedelete.Managable

/**
 * 一条音频缓存（DbAudioCache 的一行）及其下载进度
 */
class CommonVideoCache() : Managable {
    var key: String = ""
    var url: String = ""
    var path: String = ""
    var progress: Int = 0
    var completeSize: Long = 0
    var totalSize: Long = 0
    var state: Int = 0
    var autoStart: Boolean = false
    var clicked: Boolean = false
    var failReason: String? = null
    var errorCode: Int = 0
    var updateTime: Long = 0
    var audioInfo: AudioInfo? = null

    override var manage: Boolean = false
    override var delete: Boolean = false

    constructor(audioInfo: AudioInfo) : this() {
        this.audioInfo = audioInfo
    }
}

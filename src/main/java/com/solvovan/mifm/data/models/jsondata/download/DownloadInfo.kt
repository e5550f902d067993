package com.solvovan.mifm.data.models.jsondata.download

import com.solvovan.mifm.data.models.AudioInfo

/**
 * 一次缓存请求的结果提示
 */
class DownloadInfo {
    var title: String = ""
    var hint: String = ""
    var msg: String = ""
    var key: String = ""
    var url: String = ""
    var pushIntoDownloadQueue: Boolean = false
    var audioInfo: AudioInfo? = null
}

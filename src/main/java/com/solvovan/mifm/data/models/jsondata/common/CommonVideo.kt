package com.solvovan.mifm.data.models.jsondata.common

/**
 * 一条可播放的音视频（历史记录用）
 */
class CommonVideo {
    var id: String = ""
    var title: String = ""
    var url: String = ""
    var cover: String = ""
}

package com.solvovan.mifm.data.models.jsondata

class VideoInfoData {
    var url: String = ""
    var type: Int = VIDEO_TYPE_SHORT
}

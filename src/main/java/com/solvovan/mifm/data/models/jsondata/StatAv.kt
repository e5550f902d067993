package com.solvovan.mifm.data.models.jsondata

/**
 * 播放统计（av）上报内容，Gson 序列化后加密上报
 */
class StatAv(
        var id: String = "",
        var album_id: String = "",
        var cp: String = "",
        var type: String = "",
        var status: String = "",
        var os: String = "android",
        var msg: String = ""
)

package com.solvovan.mifm.data.models.jsondata

/**
 * 专辑条目（推荐、搜索、分类列表）
 */
open class ChannelItem {
    var id: String = ""
    var title: String = ""
    var desc: String = ""
    var author: String = ""
    var url: String = ""
    var cover: String = ""
    var from_now: String = ""
}

package com.solvovan.mifm.data.models.jsondata

/**
 * 电台频道条目（搜索结果里与专辑同列，带 id/title/desc/url）
 */
class RadioItem : ChannelItem() {
    var cid: Int = 0
    var c_name: String = ""
    var c_hertz: String = ""
    var cp_id: Int = 0
    var cp_name: String = ""
    var pic: String = ""
    var p_name: String = ""
    var p_time: String = ""
    var next_p_time: String = ""
    var category: String = ""
    var category_id: String = ""
    var intro: String = ""
    var source: String = ""
    var tdy: ArrayList<ProgramItem> = ArrayList()
}

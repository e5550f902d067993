package com.solvovan.mifm.data.models.jsondata

/**
 * 推荐区块：atype 数据类型（见 DataTypeDesc），stype 展示样式
 */
class RecommendData {
    var atype: Int = 0
    var stype: Int = 0
    var name: String = ""
    var has_more: Int = 0
    var list: ArrayList<ChannelItem>? = null
}

package com.solvovan.mifm.data.models.jsondata

/**
 * 详情页“相关推荐”
 */
class RecommendDetailList {
    var data: ArrayList<ChannelItem>? = null
}

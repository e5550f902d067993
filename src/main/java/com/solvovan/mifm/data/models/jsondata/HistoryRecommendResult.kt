package com.solvovan.mifm.data.models.jsondata

class HistoryRecommendResult {
    var data: ArrayList<ChannelItem>? = null
}

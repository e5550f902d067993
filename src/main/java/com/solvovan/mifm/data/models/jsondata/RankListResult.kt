package com.solvovan.mifm.data.models.jsondata

class RankListResult {
    var data: ArrayList<ChannelItem>? = null
}

package com.solvovan.mifm.data.models.jsondata

class ElegantResult {
    var data: ArrayList<ChannelItem>? = null
}

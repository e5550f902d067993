package com.solvovan.mifm.data.models.jsondata

class CollectResultData {
    var albums: ArrayList<CollectItem>? = null
    var channels: ArrayList<CollectRadioChannelItem>? = null
}

package com.solvovan.mifm.data.models.jsondata

class ChannelList {
    var data: ArrayList<ChannelItem>? = null
}

package com.solvovan.mifm.data.models.jsondata

class SearchResult {
    var data: SearchResultData? = null
}

class SearchResultData {
    var albums: ArrayList<ChannelItem>? = null
    var radios: ArrayList<RadioItem>? = null
}

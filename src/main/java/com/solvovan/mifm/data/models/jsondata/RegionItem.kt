package com.solvovan.mifm.data.models.jsondata

class RegionItem {
    var name: String = ""
    var cover: String = ""
    var uri: String = ""
}

package com.solvovan.mifm.data.models.jsondata

class BuyItem {
    var album_id: Int = 0
    var title: String? = ""
    var cover: String = ""
    var desc: String = ""
    var uptime: String = ""
}

package com.solvovan.mifm.data.models.jsondata

class BannerResult {
    var data: ArrayList<BannerItemData>? = null
}

class BannerItemData {
    var img: String = ""
    var title: String = ""
    var sch: String = ""
}

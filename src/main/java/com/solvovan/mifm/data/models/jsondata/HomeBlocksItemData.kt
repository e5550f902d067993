package com.solvovan.mifm.data.models.jsondata

class HomeBlocksItemData {
    var stype: Int = 0
    var title: String = ""
    var data: ArrayList<ImageItemData>? = null

    class ImageItemData {
        var img: String = ""
        var sch: String = ""
    }
}

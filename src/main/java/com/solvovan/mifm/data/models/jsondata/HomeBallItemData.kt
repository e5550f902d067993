package com.solvovan.mifm.data.models.jsondata

class HomeBallItemData {
    var img: String = ""
    var title: String = ""
    var sch: String = ""
}

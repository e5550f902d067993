package com.solvovan.mifm.data.models.jsondata

class Tabs {
    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var cover: String = ""
    var alias: String = ""
    var sub: ArrayList<Sub>? = null
}

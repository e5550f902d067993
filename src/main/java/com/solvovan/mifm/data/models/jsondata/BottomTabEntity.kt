package com.solvovan.mifm.data.models.jsondata

class BottomTabEntity {
    var name: String = ""
    var icon: String = ""
    var icon_selected: String = ""
    var sch: String = ""
}

package com.solvovan.mifm.data.models.jsondata

class RadioTopData {
    var data: ArrayList<RadioItem>? = null
}

package com.solvovan.mifm.data.models.jsondata

class RadioClassifyGridList {
    var data: ArrayList<Sub>? = null
}

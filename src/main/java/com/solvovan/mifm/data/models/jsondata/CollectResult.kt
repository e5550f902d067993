package com.solvovan.mifm.data.models.jsondata

class CollectResult {
    var code: Int = 0
    var msg: String = ""
}

package com.solvovan.mifm.data.models.jsondata

class CheckPayResult {
    var code: Int = 0
    var data: CheckPayData? = null

    val isSuccess: Boolean
        get() = code == 1
}

class CheckPayData {
    var state: String = ""
}

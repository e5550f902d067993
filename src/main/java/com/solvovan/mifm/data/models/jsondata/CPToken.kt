package com.solvovan.mifm.data.models.jsondata

class CPToken {
    var code: Int = 0
    var data: String? = null
}

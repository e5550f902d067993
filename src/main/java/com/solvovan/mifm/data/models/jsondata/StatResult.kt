package com.solvovan.mifm.data.models.jsondata

class StatResult {
    var code: Int = 0
}

package com.solvovan.mifm.data.models.jsondata

class Sub {
    var id: String = ""
    var name: String = ""
}

package com.solvovan.mifm.data.models.jsondata

class LoginResult {
    var code: Int = 0
    var msg: String = ""
}

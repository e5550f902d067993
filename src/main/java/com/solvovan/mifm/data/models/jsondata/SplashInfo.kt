package com.solvovan.mifm.data.models.jsondata

class SplashInfo {
    var code: Int = 0
    var data: SplashData? = null
}

class SplashData {
    var img: String = ""
    var sch: String = ""
    var duration: Int = 0
}

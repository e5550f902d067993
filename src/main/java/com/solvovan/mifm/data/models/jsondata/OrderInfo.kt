package com.solvovan.mifm.data.models.jsondata

class OrderInfo {
    var code: Int = 0
    var data: OrderInfoData? = null
}

class OrderInfoData {
    var order_no: String? = null
    var ali: String? = null
}

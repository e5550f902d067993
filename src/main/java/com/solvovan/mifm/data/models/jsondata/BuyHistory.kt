package com.solvovan.mifm.data.models.jsondata

class BuyHistory {
    var data: ArrayList<BuyItem>? = null
}

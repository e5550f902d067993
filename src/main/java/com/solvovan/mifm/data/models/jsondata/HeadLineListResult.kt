package com.solvovan.mifm.data.models.jsondata

class HeadLineListResult {
    var data: ArrayList<PassageItem>? = null
}

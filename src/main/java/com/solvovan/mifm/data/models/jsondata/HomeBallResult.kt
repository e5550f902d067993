package com.solvovan.mifm.data.models.jsondata

class HomeBallResult {
    var data: ArrayList<HomeBallItemData>? = null
}

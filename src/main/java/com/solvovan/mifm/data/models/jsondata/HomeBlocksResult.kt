package com.solvovan.mifm.data.models.jsondata

class HomeBlocksResult {
    var data: ArrayList<HomeBlocksItemData>? = null
}

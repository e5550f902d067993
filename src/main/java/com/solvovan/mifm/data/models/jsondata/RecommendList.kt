package com.solvovan.mifm.data.models.jsondata

class RecommendList {
    var data: ArrayList<RecommendData>? = null
}

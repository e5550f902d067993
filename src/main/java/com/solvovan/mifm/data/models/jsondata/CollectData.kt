package com.solvovan.mifm.data.models.jsondata

class CollectData {
    var data: CollectResultData? = null
}

package com.solvovan.mifm.data.models.jsondata

class RadioChannelDetailResult {
    var code: Int = 0
    var data: RadioChannelDetailData? = null
}

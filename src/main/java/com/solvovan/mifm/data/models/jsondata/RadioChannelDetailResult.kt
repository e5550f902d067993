package com.solvovan.mifm.data.models.jsondata

class RadioChannelDetailResult {
    var data: RadioChannelDetailData? = null
}

package com.solvovan.mifm.data.models.jsondata

class MediaDetailResult {
    var data: MediaDetailData? = null
}

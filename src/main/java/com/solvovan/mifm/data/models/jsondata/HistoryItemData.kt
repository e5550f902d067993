package com.solvovan.mifm.data.models.jsondata

class HistoryItemData {
    var albumId: String = ""
    var key: String = ""
}

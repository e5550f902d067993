package com.solvovan.mifm.data.models.jsondata

/**
 * 收藏条目（专辑或电台）
 */
open class CollectItem {
    var id: String = ""
    var title: String = ""
    var cover: String = ""
    var intro: String = ""
    var hertz: String = ""
    var create_at: String = ""
}

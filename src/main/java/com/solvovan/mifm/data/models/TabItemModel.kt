package com.solvovan.mifm.data.models

/**
 * ViewPager 的 tab 条目
 */
class TabItemModel {
    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var cover: String = ""
    var alias: String = ""
}

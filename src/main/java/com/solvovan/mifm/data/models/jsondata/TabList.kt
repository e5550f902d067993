package com.solvovan.mifm.data.models.jsondata

/**
 * 分类 / 频道 tab 列表（首页分类、新闻 tab、电台 tab）
 */
class TabList {
    var data: ArrayList<Tabs> = ArrayList()
}

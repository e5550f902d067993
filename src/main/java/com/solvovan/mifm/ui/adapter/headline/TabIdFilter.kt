package com.solvovan.mifm.ui.adapter.headline

import com.solvovan.mifm.data.models.jsondata.PassageItem
import rx.functions.Func1

/** 只放行某个新闻 tab 已有内容的列表 */
class TabIdFilter(private val tabId: String) : Func1<List<PassageItem>, Boolean> {
    override fun call(list: List<PassageItem>): Boolean = tabId.isNotEmpty() && list.isNotEmpty()
}

package com.solvovan.mifm.data.db

import com.sabres.SabresObject
import com.sabres.SabresQuery

/**
 * 本地保存的 tab 列表（TabList 的 json）
 */
class DbNewsTab : SabresObject() {
    var tabList: String
        get() = getString(TAB_LIST) ?: ""
        set(value) { put(TAB_LIST, value) }

    companion object {
        const val TAB_LIST = "tab_list"

        val query: SabresQuery<DbNewsTab>
            get() = SabresQuery.getQuery(DbNewsTab::class.java)

        fun saveTabList(json: String) {
            val tab = DbNewsTab()
            tab.tabList = json
            tab.saveInBackground()
        }
    }
}

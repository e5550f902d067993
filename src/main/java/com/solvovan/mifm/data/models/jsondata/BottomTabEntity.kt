package com.solvovan.mifm.data.models.jsondata

/**
 * The bottom tab set (assets tab.json): each tab's type names its root screen.
 */
class BottomTabEntity {
    var tabs: List<Tab>? = null

    class Tab {
        var type: String? = null
        var name: String = ""
    }
}

package com.solvovan.mifm.data.models.jsondata.plugins

/**
 * CP 插件信息
 */
class PluginResult {
    var code: Int = 0
    var data: ArrayList<PluginItem>? = null

    class PluginItem {
        var id: String = ""
        var name: String = ""
        var version: Int = 0
        var url: String = ""
        var md5: String = ""
    }
}

package com.solvovan.mifm.data.models.jsondata.common

/**
 * 应用 / 插件更新检查结果
 */
class CommonUpdateResult {
    var code: Int = 0
    var data: UpdateInfo? = null

    class UpdateInfo {
        var version_code: Long = 0
        var version_name: String = ""
        var url: String = ""
        var desc: String = ""
    }
}

package com.solvovan.mifm.data.models.jsondata

/**
 * 设备统计（uv）上报内容
 */
class StatUv(
        var locale: String = "",
        var resolution: String = "",
        var device_type: String = "",
        var model: String = "",
        var os: String = "android",
        var os_version: String = "",
        var version_code: Long = 0,
        var version_name: String = "",
        var net_type: String = "",
        var android_id: String = "",
        var imei: String = ""
)

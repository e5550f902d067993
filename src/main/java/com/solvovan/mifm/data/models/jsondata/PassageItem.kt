package com.solvovan.mifm.data.models.jsondata

import java.io.Serializable

/**
 * 单集（章节）信息，Gson 解析自服务端 sections / 列表
 */
class PassageItem : Serializable {
    var id: String = ""
    var name: String = ""
    var url: String = ""
    var duration: String = ""
    var seconds: Int = 0
    var page: Int = 0
    var price: Int = 0
    var image: String = ""
    var fee_type: String = ""
    @get:JvmName("getIs_buy")
    var is_buy: Boolean = false
    var audio_org_id: String = ""
    var play_type: String = ""
    var podcaster: String = ""
    var startTime: Long = 0
    var endTime: Long = 0
    var updated_at: String = ""
    var headline: Int = 0
    var fm: Boolean = false
    var cpName: String = ""
    var pluginName: String = ""
    var statId: String = ""

    // 本地状态
    var historyPos: Int = 0
    var isCache: Boolean = false

    fun is_buy(): Boolean {
        return is_buy
    }
}

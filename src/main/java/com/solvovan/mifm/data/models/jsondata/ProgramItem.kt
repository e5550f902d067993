package com.solvovan.mifm.data.models.jsondata

import java.io.Serializable

/**
 * 电台节目单条目
 */
class ProgramItem : Serializable {
    var pid: String = ""
    var p_name: String = ""
    var p_time: String = ""
    var play_type: String = ""
    var podcaster: String = ""
    var start: Long = 0
    var end: Long = 0
}

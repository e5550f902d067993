package com.solvovan.mifm.data.models.jsondata

class CollectResult {
    var code: Int = 0
    var msg: String = ""
    var data: CollectState? = null
}

/** status "ok" when a collect / uncollect is done; is_marked for the check */
class CollectState {
    var status: String = ""
    var is_marked: Boolean = false
}

package com.solvovan.mifm.socialize.share

import android.os.Bundle

/**
 * 一次分享的内容；type 为统计类型（如 "share-video"），extras 为附带参数
 */
class NewShareInfo {
    var contentType: String = "link"
    var title: String = ""
    var targetUrl: String = ""
    var description: String = ""
    var textContent: String = ""
    var icon: String = ""
    var type: String = ""
    var extras: Bundle = Bundle()
}

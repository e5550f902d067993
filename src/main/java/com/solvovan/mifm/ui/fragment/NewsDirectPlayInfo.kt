package com.solvovan.mifm.ui.fragment

/**
 * 推送 / 外部链接直接播放某条新闻：id 为新闻 tab id，extra 为附带参数
 */
class NewsDirectPlayInfo(var id: String = "", var extra: String = "")

package com.solvovan.mifm.network.request

/**
 * 意见反馈请求体
 */
class FeedBackRequest(var content: String = "", var contact: String = "", var log_url: String = "")

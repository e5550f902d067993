package com.solvovan.mifm.events

/**
 * 取消收藏详情页内容
 */
class UnCollectDetailEvent(val id: String)

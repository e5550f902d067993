package com.solvovan.mifm.events

/**
 * 收藏详情页内容
 */
class CollectDetailEvent(val id: String = "")

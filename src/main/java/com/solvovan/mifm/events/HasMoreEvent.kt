package com.solvovan.mifm.events

/**
 * 推荐区块“更多”点击
 */
class HasMoreEvent(val hasMore: String)

package com.solvovan.mifm.events

/**
 * 专辑已下架提示
 */
class ShowOffLineViewEvent(val id: String)

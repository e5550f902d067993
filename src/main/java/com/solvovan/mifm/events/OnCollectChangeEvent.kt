package com.solvovan.mifm.events

/**
 * 收藏状态改变
 */
class OnCollectChangeEvent

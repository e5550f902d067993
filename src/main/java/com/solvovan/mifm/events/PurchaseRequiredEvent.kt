package com.solvovan.mifm.events

/**
 * 当前用户需要购买才能播放
 */
class PurchaseRequiredEvent

package com.solvovan.mifm.events

/**
 * 需要购买 事件
 */
class NeedPurchaseEvent

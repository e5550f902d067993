package com.solvovan.mifm.events

/**
 * NeedShowNetAlertEvent 需要显示提示 事件
 */
class NeedShowNetAlertEvent

package com.solvovan.mifm.events

/**
 * 需要登录事件通知
 */
class NeedLoginEvent

package com.solvovan.mifm.events

/**
 * Description描述： 跳转新闻联播界面
 */
class StartNewsPageEvent

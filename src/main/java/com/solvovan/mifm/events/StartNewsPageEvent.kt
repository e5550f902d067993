package com.solvovan.mifm.events

/**
 * Description描述： 跳转新闻联播界面
 * tabId：要打开的新闻分类（空则不换分类）；newsId：从这条新闻开始播放（push 的 newsList 消息）
 */
class StartNewsPageEvent(val tabId: String = "", val newsId: String = "")

package com.solvovan.mifm.events

/**
 * 专辑点击事件，打开专辑详情
 */
class ChannelClickEvent(val id: String, val title: String)
